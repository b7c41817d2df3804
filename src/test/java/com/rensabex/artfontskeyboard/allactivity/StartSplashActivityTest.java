/*
 * Drives the splash screen under Robolectric against a local content server, and checks which
 * screen it opens next and what it writes into the shared preferences. The server starts once for
 * the class. Before each test, AppStart prepares a fresh application. nextScreen then builds the
 * splash, gives it window focus and polls until an activity is started. The first test checks the
 * full remote config and the move to home once the keyboard is on. The second feeds a three-line
 * config file through a system property.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.mApp;

import java.io.File;
import java.io.FileWriter;

import app.reward.RewardManager;
import contentserver.ContentServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartSplashActivityTest {
    Application app;
    SharedPreferences prefs;

    /**
     * Runs once before both tests, so the splash's remote config request has a server to reach.
     */
    @BeforeClass
    public static void server() {
        ContentServer.start();
    }

    /**
     * Runs before each test: signing and system keyboard setup come before reading the preferences
     * that the assertions check.
     */
    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        AppStart.signPackage(app);
        AppStart.systemKeyboard(app);
        prefs = app.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
    }

    /** Runs the splash with window focus until it starts the next screen; returns that screen. */
    String nextScreen() {
        Robolectric.buildActivity(StartSplashActivity.class).setup().windowFocusChanged(true);
        Intent next = null;
        // At most 100 rounds, each settling AppStart for 100 and sleeping 50 ms. A splash that
        // never moves on leaves next null after the loop, and the return then throws
        // NullPointerException instead of hanging.
        for (int i = 0; i < 100 && next == null; i++) {
            AppStart.settle(100);
            try {
                Thread.sleep(50); // the remote config answer comes on the HTTP client's thread
            } catch (InterruptedException e) {
                break;
            }
            // Robolectric removes the intent it returns from its queue. A second nextScreen call
            // in the same test therefore sees only activities started after this one.
            next = shadowOf(app).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunSetsUpAndAsksForTheKeyboardThenHomeOnceItIsOn() {
        // While the keyboard is not enabled, the splash sends the user to the enable screen.
        assertEquals(EnableDisableKeyboardActivity.class.getName(), nextScreen());
        // first-run setup and the default theme
        assertFalse(prefs.getBoolean("isFrist_update_list_2", true));
        assertEquals("staticTheme", prefs.getString("folderName", ""));
        assertEquals("static", prefs.getString("theme_type", ""));
        // the remote config's 66 fields, empty ones replaced by the app's own values
        assertEquals("none", prefs.getString("isSplash", ""));
        assertEquals(app.getString(R.string.Ad_banner), prefs.getString("ABanner", ""));
        assertEquals(app.getPackageName(), prefs.getString("InPkg4", ""));
        assertEquals("none", prefs.getString("BackNative", ""));
        assertEquals(app.getString(R.string.AOpen), prefs.getString("AdOpen", "x"));
        assertEquals("none", prefs.getString("onClickFunction", ""));
        assertEquals("", mApp.appOpenManager.getAdUnitId()); // isAdOpen false: no app-open ad
        // The coin values and daily limits below are read back from the preferences the config
        // answer filled.
        RewardManager coins = new RewardManager(app);
        assertEquals(200, coins.getMyCoin());
        assertEquals(20, coins.getRewardVideoCoins());
        assertEquals(5, coins.getWatchVideoPerDay());
        assertEquals(3, coins.getSpinLimitPerDay());
        assertEquals(70, coins.getDay7Reward());
        assertEquals(500, coins.getRDay7Coins());
        assertEquals(true, coins.isRemoveAdsBtnShow());
        // the base URL the lists are read from
        assertEquals(app.getString(R.string.base_url) + "/", prefs.getString("BASE_URL", ""));

        // After the keyboard is enabled, a new splash run goes home; the earlier intent is already
        // off the queue.
        AppStart.enableKeyboard(app);
        assertEquals(HomeActivity.class.getName(), nextScreen());
    }

    @Test
    public void shortAnswerLeavesTheDefaults() throws Exception {
        // Three key=value lines, with AAppId left empty.
        File config = File.createTempFile("remote_config", ".txt");
        try (FileWriter out = new FileWriter(config)) {
            out.write("isSplash=fb\nAAppId=\nABanner=banner-1\n");
        }
        // Points ContentServer at this file. The finally block clears it, so the other test gets
        // the full config even if the assertion fails.
        System.setProperty("contentserver.config", config.getPath());
        try {
            assertEquals(EnableDisableKeyboardActivity.class.getName(), nextScreen());
        } finally {
            System.clearProperty("contentserver.config");
        }
        RewardManager coins = new RewardManager(app);
        // With the short answer these stay at 1000, 100, 2 and 500, not the 200, 20, 3 and 70 the
        // full config gives in the first test.
        assertEquals(1000, coins.getMyCoin());
        assertEquals(100, coins.getRewardVideoCoins());
        assertEquals(2, coins.getSpinLimitPerDay());
        assertEquals(500, coins.getDay7Reward());
        assertEquals(false, prefs.getBoolean("isAFull", false));
        // The "blank" default comes back only if the key was never stored, so the short answer
        // wrote no onClickFunction.
        assertEquals("blank", prefs.getString("onClickFunction", "blank"));
    }
}
