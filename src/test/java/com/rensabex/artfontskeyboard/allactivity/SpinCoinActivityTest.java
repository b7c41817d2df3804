/*
 * A spin pays between 10 and 100 coins, in steps of 10, and counts toward a daily limit. Once the
 * limit is reached, the next spin shows a limit message and pays nothing.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;

import app.reward.RewardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpinCoinActivityTest {

    @Test
    public void aSpinPaysTheCoinsItLandsOnUntilTheDailyLimit() {
        RewardManager coins = new RewardManager(RuntimeEnvironment.getApplication());
        SpinCoinActivity screen = Robolectric.buildActivity(SpinCoinActivity.class).setup().get();
        screen.findViewById(R.id.playbtn).performClick();
        // Allows 10 s of looper time for the wheel to stop and the win dialog to show.
        AppStart.settle(10000);
        int won = coins.getMyCoin() - 1000;
        // For example, landing on 30 leaves a balance of 1030.
        assertTrue(won >= 10 && won <= 100 && won % 10 == 0);
        assertEquals(won + " Coins", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.total)).getText().toString());
        assertEquals(1, coins.getSpinCountPerDay());
        assertEquals("You Have " + (1000 + won) + " Coins!", ((TextView) screen.findViewById(R.id.mycoin)).getText().toString());

        // Setting the count to the limit makes the next spin the one past it.
        coins.setSpinCountPerDay(coins.getSpinLimitPerDay());
        screen.findViewById(R.id.playbtn).performClick();
        AppStart.settle(10000);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals("You can spin 2 times per day!", ((TextView) limit.findViewById(R.id.reachmsg)).getText().toString());
        // The refused spin leaves the balance unchanged.
        assertEquals(1000 + won, coins.getMyCoin());
    }
}
