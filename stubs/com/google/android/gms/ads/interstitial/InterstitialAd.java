// Stand-in for Google Mobile Ads: com.google.android.gms.ads.interstitial.InterstitialAd (loads answer no fill).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.NoFill;

/**
 * No instance is ever handed out: every load ends in onAdFailedToLoad with no fill.
 */
public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback callback) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(NoFill.error());
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
