/*
 * Mutable static link settings; playStoreUrl ends with "id=", so a package name must be appended
 * before use.
 */
package app.config;

public class AppLinks {

    public static String facebookAppId = "YOUR_FACEBOOK_APP_ID";
    public static String facebookUrl = "https://www.facebook.com/"+"exampleapp";
    public static String instagramUrl = "https://www.instagram.com/"+"exampleapp"+"/";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=";

}
