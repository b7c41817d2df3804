/*
 * Opens the home screen through ThemeStart, reads the MY THEMES grid and applies two themes by
 * tapping their images. Applying a downloaded default theme writes its name, key bitmap path and
 * background path into shared preferences, and sets KeyboardSettings.textColorCode. Applying a
 * bundled static theme records a background asset path, stores onlineThemeSelected as false and
 * moves the checkmark.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;

import app.common.KeyboardSettings;
import app.config.StoragePaths;
import app.model.ThemeItem2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JOBS 18: MY THEMES lists the bundled themes and applies one for the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class ThemeFragment2Test {

    @Test
    public void listsTheBundledThemesAndAppliesOne() {
        HomeActivity home = ThemeStart.home();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(PrefKeys.PREFS_NAME, 0);

        GridView grid = home.findViewById(R.id.gv_mytheme);
        List<String> names = new ArrayList<>();
        // Names come from each adapter item's ThemeItem2 rather than from the views, so the order
        // checked is the adapter's order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((ThemeItem2) grid.getAdapter().getItem(i)).name);
        assertEquals(Arrays.asList("static_theme1", "static_theme2", "default_theme1", "default_theme2",
                "default_theme3", "default_theme4", "default_theme5"), names);

        // Child 4 matches adapter position 4, default_theme3, which the stored themeName then
        // confirms.
        grid.getChildAt(4).findViewById(R.id.iv_img).performClick();
        AppStart.settle(200);
        String folder = StoragePaths.getThemeDownloadPath() + "default_theme3";
        assertEquals("default_theme3", prefs.getString("themeName", ""));
        // #E0FFFF is the text colour expected once default_theme3 is applied.
        assertEquals(Color.parseColor("#E0FFFF"), KeyboardSettings.textColorCode);
        // Both paths are the theme's folder under getThemeDownloadPath followed by a fixed file
        // name.
        assertEquals(folder + "/key_unpresed.png", prefs.getString("key_unpresed_bitmap", ""));
        assertEquals(folder + "/keyboard_image.webp", prefs.getString("keyboard_bg_path", ""));
        assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.iv_checkbox).getVisibility());

        // A bundled background: the built-in keys over that photo.
        grid.getChildAt(1).findViewById(R.id.iv_img).performClick();
        AppStart.settle(200);
        assertEquals("static_theme2", prefs.getString("themeName", ""));
        // The lookup defaults to true, so the assertion passes only if false was actually written.
        assertEquals(false, prefs.getBoolean("onlineThemeSelected", true));
        assertEquals("background/static_theme2.jpg", prefs.getString("iv_img_bg", ""));
        assertTrue(KeyboardSettings.backgroundFile(app).exists());
        // The checkmark on default_theme3 is hidden again, so only the newly applied theme keeps
        // it.
        assertEquals(View.GONE, grid.getChildAt(4).findViewById(R.id.iv_checkbox).getVisibility());
    }
}
