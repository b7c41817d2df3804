// Stand-in for Facebook Audience Network: com.facebook.ads.NativeAdView (template renderer).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    private NativeAdView() {
    }

    /**
     * Renders a loaded ad. No ad ever loads here, so there is nothing to render.
     */
    public static View render(Context context, NativeAd nativeAd) {
        throw new IllegalStateException("Native ad is not loaded");
    }
}
