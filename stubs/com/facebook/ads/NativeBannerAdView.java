// Stand-in for Facebook Audience Network: com.facebook.ads.NativeBannerAdView (template renderer).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    private NativeBannerAdView() {
    }

    /**
     * Renders a loaded ad. No ad ever loads here, so there is nothing to render.
     */
    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type,
            NativeAdViewAttributes attributes) {
        throw new IllegalStateException("Native banner ad is not loaded");
    }

    public enum Type {
        HEIGHT_100
    }
}
