/*
 * Walks the keyboard setup guide through its three steps: enable, choose, finish. Between steps,
 * AppStart helpers change what the system reports about keyboards. Toggling the window's focus
 * makes the screen show the step that matches. Step 1 depends on a watcher that starts the guide
 * again from another thread, so the test polls for that launch in real time.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.rensabex.artfontskeyboard.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EnableDisableKeyboardActivityTest {

    @Test
    public void leadsThroughEnablingAndPickingTheKeyboardToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.systemKeyboard(app);
        ActivityController<EnableDisableKeyboardActivity> controller =
                Robolectric.buildActivity(EnableDisableKeyboardActivity.class).setup().windowFocusChanged(true);
        EnableDisableKeyboardActivity screen = controller.get();
        // Before anything is enabled, only step one's ripple shows.
        assertEquals(View.VISIBLE, screen.guideStepOneRipple.getVisibility());
        assertEquals(View.GONE, screen.chooseLayout.getVisibility());

        // step 1: the popup's button opens the system's keyboard settings, and a watcher waits
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Tapping the popup's positive button opens the system's input method settings.
        AppStart.settle(100);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        AppStart.listKeyboard(app);
        // The loop runs at most 50 rounds of a 100 ms sleep plus a looper settle, about 5 s in
        // real time, which covers several 500 ms polls. If nothing arrives, back stays null and
        // the next assertion fails.
        Intent back = null;
        for (int i = 0; i < 50 && back == null; i++) {
            Thread.sleep(100); // the watcher polls on its own timer thread every 500 ms
            AppStart.settle(100);
            // The watcher's launch is recorded on the application's shadow, not the activity's.
            back = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(EnableDisableKeyboardActivity.class.getName(), back.getComponent().getClassName());

        // step 2: choose it
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertEquals(View.VISIBLE, screen.chooseLayout.getVisibility());
        assertEquals(View.GONE, screen.finishLayout.getVisibility());
        // The ripple's first child is the button that opens the keyboard picker.
        screen.guideStepTwoRipple.getChildAt(0).performClick();
        AppStart.settle(1000);
        AppStart.selectKeyboard(app);

        // step 3: done, on to Home
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertEquals(View.VISIBLE, screen.finishLayout.getVisibility());
        assertEquals(View.GONE, screen.guideStepTwoRipple.getVisibility());
        // On finish, Home is started and the guide closes itself.
        screen.guideStepThreeRipple.getChildAt(0).performClick();
        AppStart.settle(1000);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, screen.isFinishing());
    }
}
