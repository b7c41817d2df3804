package app.ads;

import com.google.android.gms.ads.AdSize;

/**
 * Banner size handed to AdManager's AdMob and Adx banner calls. AdManager sizes the AdMob banner
 * to the screen width itself, and the Adx banner is always the standard banner.
 */
public class AdUnitIds {

    public static final AdSize bannerUnitId = AdSize.BANNER;
}
