/*
 * Opens HomeActivity with the extra flg=5 and checks that it lands on SettingsFragment. It then
 * taps each settings icon in turn and matches the activity each tap starts. With overlay drawing
 * allowed, every icon starts its screen. With it denied, the animation icon starts nothing and
 * shows a dialog instead.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.AllLanguagesActivity;
import com.rensabex.artfontskeyboard.allactivity.AnimationActivity;
import com.rensabex.artfontskeyboard.allactivity.FontSettingActivity;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.allactivity.KeyboardSettingPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void theSettingsTabOpensEachSettingsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("flg", 5)).setup().get();
        assertEquals(SettingsFragment.class, home.getSupportFragmentManager().getPrimaryNavigationFragment().getClass());
        // icons and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] icons = {R.id.ic_setting_language, R.id.ic_setting_preference, R.id.ic_setting_font, R.id.ic_setting_animation};
        Class<?>[] screens = {AllLanguagesActivity.class, KeyboardSettingPreferenceActivity.class,
                FontSettingActivity.class, AnimationActivity.class};
        ShadowSettings.setCanDrawOverlays(true);
        for (int i = 0; i < icons.length; i++) {
            // Settling 800 ms before each tap exceeds the 700 ms gap, so no tap is ignored for
            // coming too soon after the previous one.
            AppStart.settle(800); // one tap per 700 ms
            home.findViewById(icons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own tap.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // without the overlay permission the animation screen asks for it first
        ShadowSettings.setCanDrawOverlays(false);
        AppStart.settle(800);
        home.findViewById(R.id.ic_setting_animation).performClick();
        // The loop already drained every earlier start, so null here means this tap started
        // nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
