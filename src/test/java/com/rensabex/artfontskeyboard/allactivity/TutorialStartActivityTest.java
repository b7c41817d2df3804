/*
 * Builds the tutorial screen and checks three things: its pager holds three pages, the first
 * page's text starts with "Step 1", and a click on the skip view finishes the activity.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rensabex.artfontskeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialStartActivityTest {

    @Test
    public void showsTheSetupStepsInTurnAndSkipCloses() {
        TutorialStartActivity tutorial = Robolectric.buildActivity(TutorialStartActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.tut_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The first page's TextView is child 1 of its LinearLayout; the cast fails if the page
        // layout changes shape.
        LinearLayout page = (LinearLayout) pager.getChildAt(0);
        assertTrue(((TextView) page.getChildAt(1)).getText().toString().startsWith("Step 1"));
        tutorial.findViewById(R.id.iv_skip_tut).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
