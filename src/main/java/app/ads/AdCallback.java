/*
 * Base class for ad display events; every callback is an empty no-op, so subclasses override only
 * the events they need.
 */
package app.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.AdError;

public abstract class AdCallback {

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdFailedToShow(@RecentlyNonNull AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShown() {
    }

    public void onAdClosed() {
    }
}
