// Stand-in for Google Mobile Ads: com.google.android.gms.ads.AdListener (banner and native events).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
