// Stand-in for Facebook Audience Network: com.facebook.ads.NativeAdBase (loads answer no fill).
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {
    private final String placementId;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdLoadConfig<NativeAdListener> buildLoadAdConfig() {
        return new AdLoadConfig<>();
    }

    /**
     * Unlike the SDK, no request: the listener gets NO_FILL.
     */
    public void loadAd(AdLoadConfig<NativeAdListener> config) {
        config.answerNoFill(this);
    }
}
