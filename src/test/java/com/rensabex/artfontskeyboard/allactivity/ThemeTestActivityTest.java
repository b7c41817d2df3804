/*
 * Builds ThemeTestActivity and lets AppStart settle for 300. It then checks that the activity is
 * finishing and its themeReady field stayed false, the outcome the class comment ties to a refused
 * licence check.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensabex.artfontskeyboard.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** JOBS 17: the test screen after applying a theme closes, because its licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTestActivityTest {

    @Test
    public void closesWhenTheLicenceIsRefused() {
        ThemeTestActivity activity = Robolectric.buildActivity(ThemeTestActivity.class).setup().get();
        AppStart.settle(300);
        assertTrue(activity.isFinishing());
        assertFalse(activity.themeReady);
    }
}
