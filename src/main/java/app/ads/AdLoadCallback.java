/*
 * Generic base for ad load results; both callbacks are empty no-ops for subclasses to override.
 */
package app.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.AdError;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(@RecentlyNonNull AdT ad) {
    }

    public void onAdFailedToLoad(@RecentlyNonNull AdError loadAdError) {
    }
}
