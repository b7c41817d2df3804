// Stand-in helper for Google Mobile Ads: the "no fill" answer every load in this stand-in gives.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * No ad server is reached. Every load answers asynchronously, on the main looper, with error code
 * 3 (no fill), the way the network answers when it has no ad for the request.
 */
public final class NoFill {
    public static final int ERROR_CODE_NO_FILL = 3;

    private NoFill() {
    }

    public static LoadAdError error() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN);
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
