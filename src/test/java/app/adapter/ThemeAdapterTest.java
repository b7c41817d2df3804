/*
 * Robolectric test with native graphics, so decoded bitmaps have real pixels. It opens the
 * keyboard's menu, binds the last theme in the keyboard's theme list and taps its image. It then
 * checks that the theme was applied. The checks cover the stored preferences, the text colour, a
 * rebuilt keyboard view, a hidden loading bar and a background pixel taken from the theme's image.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness;

import app.common.KeyboardSettings;
import app.config.StoragePaths;
import app.theme.ThemeStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** JOBS 18: the keyboard's own theme list applies a theme while the keyboard is shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeAdapterTest {

    @Test
    public void theKeyboardsThemeListAppliesATheme() {
        // Home's MY THEMES has copied the bundled themes to storage; the keyboard is the chosen one.
        ThemeStart.home();
        Application app = KeyboardHarness.app();
        // Makes the app's keyboard the enabled input method before the harness starts it.
        AppStart.enableKeyboard(app);
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // The menu button brings up the theme list, and settle gives it time to fill.
        keyboard.find(R.id.kbd_ic_menu).performClick();
        AppStart.settle(1000);

        RecyclerView list = (RecyclerView) keyboard.find(R.id.kbd_theme_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Seven bundled themes are expected, and index 6 is default_theme5.
        assertEquals(7, adapter.getItemCount());
        assertEquals("default_theme5", ThemeAdapter.themes.get(6).name);
        // The row is created and bound by hand, so the click goes through the adapter's own
        // listener for position 6.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 6);
        // Kept so the wait below can tell when the keyboard view has been replaced.
        View before = keyboard.find(R.id.kbd_view);
        holder.itemView.findViewById(R.id.iv_img).performClick();
        SharedPreferences prefs = app.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        // Waits for both the rebuilt view and the stored name, then settles further so any work
        // still queued can finish.
        AppStart.settleUntil(() -> keyboard.find(R.id.kbd_view) != before && !prefs.getString("themeName", "").isEmpty());
        AppStart.settle(500);

        String folder = StoragePaths.getThemeDownloadPath() + "default_theme5";
        assertEquals("default_theme5", prefs.getString("themeName", ""));
        // The key image path points into the theme's copied folder.
        assertEquals(folder + "/key_unpresed.png", prefs.getString("key_unpresed_bitmap", ""));
        assertEquals(Color.parseColor("#FFFF66"), KeyboardSettings.textColorCode);
        assertEquals(View.GONE, keyboard.ime.loadingBar.getVisibility());
        assertNotSame(before, keyboard.find(R.id.kbd_view));
        ImageView background = (ImageView) keyboard.find(R.id.kbd_background);
        // A single top-left pixel is enough to show that the background bitmap came from the
        // theme's keyboard_image.webp.
        assertEquals(BitmapFactory.decodeFile(folder + "/keyboard_image.webp").getPixel(0, 0),
                ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
