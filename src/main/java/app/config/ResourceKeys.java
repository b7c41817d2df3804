/*
 * Mutable static string constants used as lookup keys. Of the 23 fields, all but three hold a
 * value that repeats their field name exactly.
 */
package app.config;

public class ResourceKeys {

    public static String key_unpresed_bitmap = "key_unpresed_bitmap";
    /**
     * The value is spacekey_presed, which differs from the field name, so lookups must use the
     * value.
     */
    public static String spaceKey_pressed = "spacekey_presed";
    /**
     * The value begins with del, not delete, so the field name cannot be used to build this key.
     */
    public static String delete_unpresed_bitmap = "del_unpresed_bitmap";
    public static String side_unpresed_bitmap = "side_unpresed_bitmap";
    public static String dot_unpresed_bitmap = "dot_unpresed_bitmap";
    /**
     * The value is spacekey_unpresed, which differs from the field name spaceKey.
     */
    public static String spaceKey = "spacekey_unpresed";
    public static String delkey_presed_bitmap = "delkey_presed_bitmap";
    public static String key_presed_bitmap = "key_presed_bitmap";
    public static String sidekey_presed_bitmap = "sidekey_presed_bitmap";
    public static String dotkey_presed_bitmap = "dotkey_presed_bitmap";
    public static String from_key = "from_key";
    public static String from_bg = "from_bg";
    public static String ic_art = "ic_art";
    public static String ic_emoji = "ic_emoji";
    public static String ic_glf = "ic_glf";
    public static String ic_keyboard = "ic_keyboard";
    public static String ic_menu = "ic_menu";
    public static String ic_sticker = "ic_sticker";
    public static String ic_voice = "ic_voice";
    public static String ic_fancy="ic_fancy";
    public static String ic_zoom="ic_zoom";
    public static String popup_bg = "popup_bg";
    public static String top_bg = "top_bg";
}
