// Stand-in for Facebook Audience Network: the load configuration that buildLoadAdConfig() starts
// (the SDK's per-ad LoadConfigBuilder/LoadConfig pair, folded into one class).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdLoadConfig<L extends AdListener> {
    L listener;

    AdLoadConfig() {
    }

    public AdLoadConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public AdLoadConfig<L> build() {
        return this;
    }

    /**
     * No ad server is reached: the listener hears NO_FILL, later, on the main looper.
     */
    void answerNoFill(final Ad ad) {
        final L target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
