/*
 * Shows an app-open ad when the app comes to the foreground. The manager registers itself for
 * activity lifecycle callbacks when it is constructed and counts the started activities. When that
 * count goes from zero to one, and the last stop was not a configuration change, it calls
 * showAdIfAvailable. That call does nothing during the initial delay, while an ad is on screen, or
 * when the unit id is null or empty. If no ad is cached, it starts a load instead of showing.
 * fetchAd allows at most one load in flight and one cached ad, and each used or failed ad is
 * cleared so a fresh one is loaded.
 */
package com.rensabex.artfontskeyboard.open;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when the app comes to the foreground, that is when the first of its
 * activities starts. An empty unit id turns it off (StartSplashActivity clears it when the remote
 * config has no open ad or ads are removed). When nothing is loaded, nothing is shown and a new
 * load starts.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    /**
     * Milliseconds, compared with the time since construction; with 3000, no ad can show in the
     * first three seconds.
     */
    private final long initialDelay;
    private final AdRequest adRequest;
    private final int orientation;
    private final long createdAt;
    private String adUnitId;
    private AppOpenAd appOpenAd;
    private boolean isLoading;
    private boolean isShowingAd;
    private int startedActivities;
    private boolean changingConfigurations;

    public AppOpenManager(Application application, long initialDelay, String adUnitId, AdRequest adRequest, int orientation) {
        this.application = application;
        this.initialDelay = initialDelay;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.orientation = orientation;
        // elapsedRealtime keeps counting through sleep and does not jump with wall-clock changes,
        // so the delay check stays monotonic.
        this.createdAt = SystemClock.elapsedRealtime();
        application.registerActivityLifecycleCallbacks(this);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * A new unit drops any ad loaded for the old one.
     */
    public void setAdUnitId(String adUnitId) {
        // An unchanged id keeps the cached ad; a load still in flight is not cancelled, and its
        // result is discarded in onAdLoaded.
        if (adUnitId == null || !adUnitId.equals(this.adUnitId)) {
            appOpenAd = null;
        }
        this.adUnitId = adUnitId;
    }

    public void fetchAd() {
        if (isLoading || appOpenAd != null || adUnitId == null || adUnitId.isEmpty()) {
            return;
        }
        isLoading = true;
        // Captured so the load callback can tell whether the unit changed while the request was
        // running.
        final String requestedUnit = adUnitId;
        AppOpenAd.load(application, requestedUnit, adRequest, orientation, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                isLoading = false;
                // isLoading is reset either way, so a later fetchAd for the new unit can start.
                if (requestedUnit.equals(adUnitId)) {
                    appOpenAd = ad;
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                isLoading = false;
                appOpenAd = null;
            }
        });
    }

    public void showAdIfAvailable(Activity activity) {
        if (isShowingAd || adUnitId == null || adUnitId.isEmpty()
                || SystemClock.elapsedRealtime() - createdAt < initialDelay) {
            return;
        }
        if (appOpenAd == null) {
            // The loaded ad is shown at a later foreground, not this one.
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                // Preloads the next ad after a dismissal; a failed show does not reload here, but
                // the next showAdIfAvailable does.
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                appOpenAd = null;
                isShowingAd = false;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }
        });
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Activity A starts (1), B starts (2), A stops (1): no ad. On rotation the stopped
        // activity reports a configuration change, so the recreated one starting at count 1 is
        // skipped.
        if (startedActivities == 1 && !changingConfigurations) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the most recently stopped activity's flag is kept; the next start reads it.
        changingConfigurations = activity.isChangingConfigurations();
        // Keeps the count from going below zero when stops outnumber the starts seen since
        // registration.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
