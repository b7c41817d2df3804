/*
 * Robolectric tests for the coin screen's daily reward and its ad-free purchase. A RewardManager
 * built over the same application reads the stored balance and flags that the screen changes, so
 * each assertion can check what a tap did. The tests also move stored dates in the preferences to
 * act out later days. Each test starts from a fresh activity with a balance of 1000.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ads.AdManager;
import app.reward.RewardManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EarnCoinActivityTest {
    /**
     * The activity under test, rebuilt before each test.
     */
    EarnCoinActivity screen;
    /**
     * Reads the balance, counters and ad flag that the screen writes, so the tests need no view to
     * check them.
     */
    RewardManager coins;

    @Before
    public void open() {
        // Built from the application context, not from the activity, so it sees the same
        // preferences the screen uses.
        coins = new RewardManager(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(EarnCoinActivity.class).setup().get();
    }

    /**
     * Clicks the view, then drains the main looper so posted work and dialog showing finish. It
     * returns the latest dialog, which may be an older one when the click only shows a toast.
     */
    Dialog tap(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The view must be a TextView, or the cast fails.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startBalanceAndTheDailyRewardPaidOncePerDay() {
        // A fresh install starts at 1000 coins.
        assertEquals("You Have 1000 Coins!", ((TextView) screen.findViewById(R.id.mycoin)).getText().toString());
        Dialog daily = tap(R.id.dailyearnlay);
        assertEquals("Day 1", text(daily, R.id.textday));
        // Day 1 pays 50: 1000 becomes 1050, and the latest dialog is now the win dialog that shows
        // the total.
        daily.findViewById(R.id.wincollectBtn).performClick();
        assertEquals(1050, coins.getMyCoin());
        assertEquals("50 Coins", text(ShadowDialog.getLatestDialog(), R.id.total));

        // A second collect on the same day is refused with a toast and pays nothing.
        tap(R.id.dailyearnlay).findViewById(R.id.wincollectBtn).performClick();
        assertEquals("You Already Collect Your Daily Reward!", ShadowToast.getTextOfLatestToast());
        assertEquals(1050, coins.getMyCoin());

        // a streak: yesterday's visit makes today day 2, a skipped day starts again at day 1
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Storing yesterday's day-of-year makes this visit continue a streak.
        screen.getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit().putInt("date_key", today - 1).commit();
        // The counter is reset along with the date so this collect is paid.
        coins.setTmpCounterDailyReward(0);
        tap(R.id.dailyearnlay).findViewById(R.id.wincollectBtn).performClick();
        // Day 2 pays 75, so 1050 becomes 1125.
        assertEquals(1050 + 75, coins.getMyCoin());
        screen.getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit().putInt("date_key", today - 2).commit();
        // With the last visit two days back, the counter drops to 1.
        assertEquals(1, coins.updateDailyCounter());
    }

    @Test
    public void adFreeDaysAreRefusedWhenShortThenBoughtAndExpire() {
        Dialog buy = tap(R.id.removeadsBtn);
        // At 1000 coins the two-day option costs too much, so it is refused and nothing changes.
        buy.findViewById(R.id.rday2).performClick();
        buy.findViewById(R.id.removecollectBtn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry! You have not enough coin"));
        assertFalse(coins.isRemoveAds());
        assertEquals(1000, coins.getMyCoin());

        buy = tap(R.id.removeadsBtn);
        buy.findViewById(R.id.rday1).performClick();
        // The one-day option costs exactly the full 1000, leaving 0.
        buy.findViewById(R.id.removecollectBtn).performClick();
        assertEquals("Successfully removed ads for 1 days", ShadowToast.getTextOfLatestToast());
        assertTrue(coins.isRemoveAds());
        assertEquals(0, coins.getMyCoin());
        // while they last, a second purchase is refused
        tap(R.id.removeadsBtn);
        assertEquals("You have already remove ads for 1 days", ShadowToast.getTextOfLatestToast());

        // the end date is a day ahead; still ad-free until it passes
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 1);
        String stored = screen.getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString("removeend", "");
        assertEquals(format.format(end.getTime()).substring(0, 13), stored.substring(0, 13));
        // Building an AdManager makes the stored end date be checked again. With the end still
        // ahead, the flag stays set.
        new AdManager(screen);
        assertTrue(coins.isRemoveAds());
        // Plus one day, then minus two, puts the end one day in the past, so the next check clears
        // the flag.
        end.add(Calendar.DAY_OF_YEAR, -2);
        screen.getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit().putString("removeend", format.format(end.getTime())).commit();
        new AdManager(screen);
        assertFalse(coins.isRemoveAds());
    }
}
