/*
 * Robolectric tests of AdManager's static loading and pending-show flags and of how it hides ad
 * placeholders. The preference flags choose which networks load. Posted callbacks run only when
 * the main looper is idled, which lets each test check the state before and after a load finishes.
 * setUp clears the static flags so each test starts with no load in flight and no show pending.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.albelio.PrefKeys;

import app.reward.RewardManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    Activity activity;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = activity.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        AdManager.admobFullLoading = AdManager.adxFullLoading = AdManager.facebookFullLoading = false;
        AdManager.admobFullPendingShow = AdManager.adxFullPendingShow = AdManager.facebookFullPendingShow = false;
    }

    void idle() {
        // Runs every task queued on the main looper, including the ad callbacks, so a load can
        // finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyKindOfAdEndsInNoFillAndHidesItsPlace() {
        // Switches on every ad kind: AdMob and Facebook full-screen, native and banner.
        prefs.edit().putBoolean("isAFull", true).putBoolean("isFFull", true).putBoolean("isAnative", true)
                .putBoolean("isABanner", true).commit();
        AdManager ads = new AdManager(activity);
        ads.loadAdmobFull(activity);
        ads.loadFacebookFull(activity);
        // The load is still in flight because nothing has run on the looper yet.
        assertTrue(AdManager.admobFullLoading);
        idle();
        // After the no-fill, the test expects loading to be cleared, a show marked pending for
        // both networks and no ad held.
        assertFalse(AdManager.admobFullLoading);
        assertTrue(AdManager.admobFullPendingShow);
        assertTrue(AdManager.facebookFullPendingShow);
        assertNull(AdManager.admobFullAd);
        // the next scheduled show asks again, and showing finds no ad
        ads.scheduleAdmobFull(activity, activity);
        assertTrue(AdManager.admobFullLoading);
        // Queues the show, which finds no ad, so the show stays pending.
        ads.postAdmobFullTask();
        idle();
        assertTrue(AdManager.admobFullPendingShow);

        RelativeLayout nativePlace = new RelativeLayout(activity);
        RelativeLayout bannerPlace = new RelativeLayout(activity);
        ads.showAdmobNative(activity, activity, nativePlace, false);
        ads.showAdmobBanner(activity, bannerPlace, null, true);
        // The native place stays visible until its failure callback runs on the looper.
        assertEquals(View.VISIBLE, nativePlace.getVisibility());
        idle();
        // A failed native or banner load hides its place, and the banner place is left with no
        // child views.
        assertEquals(View.GONE, nativePlace.getVisibility());
        assertEquals(View.GONE, bannerPlace.getVisibility());
        assertEquals(0, bannerPlace.getChildCount());
    }

    @Test
    public void theRemoteConfigFlagsPickTheNetworkAndAdFreeDaysAskNone() {
        // Only the Adx flag is on, so only the Adx full-screen load should start.
        prefs.edit().putBoolean("isAFull", false).putBoolean("isAdxFull", true).putBoolean("isFFull", false).commit();
        new AdManager(activity).loadAds(activity);
        assertFalse(AdManager.admobFullLoading);
        assertTrue(AdManager.adxFullLoading);
        assertFalse(AdManager.facebookFullLoading);
        // Lets that load finish before the ad-free part begins.
        idle();

        // Starts a three-day ad-free period, after which loadAds requests nothing even with every
        // network flag on.
        RewardManager coins = new RewardManager(activity);
        coins.setRemoveAdsPeriod(3);
        coins.setRemoveAds(true);
        coins.setAdRemoveStart(true);
        prefs.edit().putBoolean("isAFull", true).putBoolean("isFFull", true).commit();
        new AdManager(activity).loadAds(activity);
        assertFalse(AdManager.admobFullLoading || AdManager.adxFullLoading || AdManager.facebookFullLoading);
    }
}
