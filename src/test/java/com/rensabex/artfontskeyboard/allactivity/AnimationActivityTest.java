/*
 * Checks that OverlayService follows two settings together: the animation checkbox in
 * AnimationActivity and the full-screen or keyboard-only mode in Advanced_Settings_Activity. Each
 * step reads the next started or stopped service from the application's shadow, which removes it
 * from the queue, so each check sees what the preceding click did. The overlay service is created
 * by hand from its start intent so that its snow window can be inspected.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.MySnowLayout;
import com.rensabex.artfontskeyboard.appreceivers.OverlayService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AnimationActivityTest {

    /**
     * Returns null when no start or stop was recorded, so a missing one fails as an inequality
     * rather than as a NullPointerException.
     */
    static String next(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void overlayStartsAndStopsWithItsSetting() {
        Application app = RuntimeEnvironment.getApplication();
        AnimationActivity screen = Robolectric.buildActivity(AnimationActivity.class).setup().get();
        // the animation on, shown over the keyboard only (the stored default): no overlay
        screen.findViewById(R.id.checkbox_advanced_animation).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        // Drains any stop that the checkbox click recorded, so later stop checks see only stops
        // caused by the mode changes.
        shadowOf(app).getNextStoppedService();
        // full screen in the advanced settings: the overlay starts and puts the snow over the screen
        screen.findViewById(R.id.rl_advanced_settings).performClick();
        // The advanced screen is opened for a result; its intent is reused to build that activity
        // directly.
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        Advanced_Settings_Activity advanced = Robolectric.buildActivity(Advanced_Settings_Activity.class, settings).setup().get();
        advanced.findViewById(R.id.rb_mode_full).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), next(started));
        // Robolectric only records startService, so the service is created here from the recorded
        // intent in order to add its window.
        ServiceController<OverlayService> overlay = Robolectric.buildService(OverlayService.class, started).create();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> shown = windows.getViews();
        // The overlay's window is the view added most recently to the window manager.
        MySnowLayout snow = shown.get(shown.size() - 1).findViewById(R.id.snowflakelayout);
        assertTrue(snow.isActivated());
        // back to the keyboard only: the overlay stops
        advanced.findViewById(R.id.rb_mode_kb).performClick();
        assertEquals(OverlayService.class.getName(), next(shadowOf(app).getNextStoppedService()));
        // full again, then the animation off: it starts, then stops
        advanced.findViewById(R.id.rb_mode_full).performClick();
        assertEquals(OverlayService.class.getName(), next(shadowOf(app).getNextStartedService()));
        screen.findViewById(R.id.checkbox_advanced_animation).performClick();
        assertEquals(OverlayService.class.getName(), next(shadowOf(app).getNextStoppedService()));
        overlay.destroy();
        // Destroying the service must remove the snow's window from the window manager.
        assertTrue(!windows.getViews().contains(snow.getParent()));
    }
}
