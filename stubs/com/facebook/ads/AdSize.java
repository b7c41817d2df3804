// Stand-in for Facebook Audience Network: com.facebook.ads.AdSize.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
