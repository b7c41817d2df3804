// Stand-in for Facebook Audience Network: com.facebook.ads.InterstitialAd (loads answer no fill).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdLoadConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig<>();
    }

    public void loadAd(AdLoadConfig<InterstitialAdListener> config) {
        loaded = false;
        config.answerNoFill(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows only a loaded ad, and none ever loads.
     */
    public boolean show() {
        return loaded;
    }
}
