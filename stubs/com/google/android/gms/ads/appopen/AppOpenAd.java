// Stand-in for Google Mobile Ads: com.google.android.gms.ads.appopen.AppOpenAd (loads answer no fill).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.NoFill;

/**
 * No instance is ever handed out: every load ends in onAdFailedToLoad with no fill.
 */
public abstract class AppOpenAd {
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
            final AppOpenAdLoadCallback callback) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(NoFill.error());
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
