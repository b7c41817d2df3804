/*
 * Checks the about screen's buttons under Robolectric. Each click is followed at once by reading
 * the next started activity from the activity's shadow, so each assertion sees the intent its own
 * click produced. The back button must leave the activity finishing.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rensabex.artfontskeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTeamActivityTest {

    @Test
    public void itsButtonsSendTheirIntents() {
        AboutTeamActivity about = Robolectric.buildActivity(AboutTeamActivity.class).setup().get();
        about.findViewById(R.id.privacy_lyout).performClick();
        // getNextStartedActivity removes the intent it returns, so the next click's intent is the
        // one read after it.
        assertEquals(about.getString(R.string.privacy_policy), shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.contact_layout).performClick();
        assertEquals("mailto:" + about.getString(R.string.contact_id), shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.rate_lyout).performClick();
        assertEquals("market://details?id=" + about.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.share_friend).performClick();
        // Sharing goes through a chooser, so only the wrapper's action is compared, not the share
        // intent inside it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
        about.findViewById(R.id.BackButton).performClick();
        assertEquals(true, about.isFinishing());
    }
}
