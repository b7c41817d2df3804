/*
 * Covers the theme download screen. The first test opens the first card of the home screen's
 * SPECIAL page. One quick tap downloads and unzips the theme, changing the label to APPLY, and a
 * second tap applies it. Applying starts the theme test screen and writes the key path, text
 * colour and sound choice. A keyboard service built afterwards draws the theme's background image.
 * The other tests open the screen directly through open, using a paid theme that needs enough
 * coins and is charged after unzipping, and a zip lacking the key images, which is rejected and
 * deleted.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import app.common.KeyboardSettings;
import app.config.StoragePaths;
import app.theme.ThemePagerFragmentTest;
import app.theme.ThemeStart;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** JOBS 17: a theme of the SPECIAL list downloaded, unzipped and applied, then drawn by the keyboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadThemeActivityTest {
    Application app;
    /**
     * Opened once per test in start, and used both to set the coin balance and to read what apply
     * wrote.
     */
    SharedPreferences prefs;

    @Before
    public void start() {
        app = ThemeStart.prepare();
        prefs = app.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The screen as a theme card opens it (ThemeDownloadAdapter2's extras). */
    static DownloadThemeActivity open(String name, String zip, String price) {
        // Static, so it takes the application from RuntimeEnvironment rather than from the field.
        Application app = RuntimeEnvironment.getApplication();
        String base = app.getString(R.string.base_url);
        // name serves as both the internal and the display name, the preview image is always the
        // Neon one, and price goes into is_reward as free or a coin amount.
        Intent intent = new Intent(app, DownloadThemeActivity.class)
                .putExtra("name", name).putExtra("display_name", name).putExtra("pkg_name", "pkg." + name)
                .putExtra("img_preview", base + "Themes/Neon/big_preview.png")
                .putExtra("theme_direct_download_link", base + zip).putExtra("theme_direct_available", "true")
                .putExtra("is_download", "false").putExtra("from_flg", "Trending").putExtra("is_reward", price);
        DownloadThemeActivity activity = Robolectric.buildActivity(DownloadThemeActivity.class, intent).setup().get();
        // Lets the screen's startup work, such as loading the preview, settle before the caller
        // taps.
        AppStart.settle(500);
        return activity;
    }

    static void tapQuick(DownloadThemeActivity activity) {
        activity.findViewById(R.id.iv_quick).performClick();
        // The long settle covers a whole download and unzip, or an apply, in one step.
        AppStart.settle(3000);
    }

    @Test
    public void downloadsUnzipsAndAppliesAThemeTheKeyboardThenDraws() throws Exception {
        HomeActivity home = ThemeStart.home();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Switching pages and then settling lets the SPECIAL page create its fragment and fill its
        // grid.
        AppStart.settle(2500);
        RecyclerView special = null;
        // special stays null if no ThemeFragment3 page exists, and the click below then fails. If
        // several existed, the last one found would win.
        for (androidx.fragment.app.Fragment f : ThemePagerFragmentTest.pages(home))
            if (f instanceof app.theme.ThemeFragment3)
                special = f.getView().findViewById(R.id.theme_grid);
        special.getChildAt(0).findViewById(R.id.rlview).performClick();
        // Read from the home activity's shadow, because the card starts the download screen from
        // that activity.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("Neon", next.getStringExtra("name"));
        DownloadThemeActivity activity = Robolectric.buildActivity(DownloadThemeActivity.class, next).setup().get();
        AppStart.settle(500);

        tapQuick(activity);
        File theme = new File(StoragePaths.getThemeDownloadPath() + "Neon");
        assertEquals("APPLY", activity.actionText.getText().toString());
        assertTrue(new File(theme, "key_unpresed.png").exists());
        // Besides the key image, the checks require that no drawable-xhdpi folder and no leftover
        // zip remain next to the theme folder.
        assertFalse(new File(theme, "drawable-xhdpi").exists());
        assertFalse(new File(theme.getPath() + ".zip").exists());

        tapQuick(activity);
        assertEquals("APPLIED", activity.actionText.getText().toString());
        assertEquals(ThemeTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(new File(theme, "key_unpresed.png").getPath(), prefs.getString("key_unpresed_bitmap", ""));
        // Apply sets the static text colour to #66FFFF.
        assertEquals(Color.parseColor("#66FFFF"), KeyboardSettings.textColorCode);
        assertEquals("sound.mp3", prefs.getString("selectedSountID", ""));

        // The service is created after apply, so its input view is built from the applied theme.
        KeypadKIME keyboard = Robolectric.buildService(KeypadKIME.class).create().get();
        View input = keyboard.onCreateInputView();
        ImageView background = input.findViewById(R.id.kbd_background);
        // The top-left pixel of the decoded keyboard_image.webp must equal the one the keyboard
        // shows as its background.
        int expected = BitmapFactory.decodeFile(new File(theme, "keyboard_image.webp").getPath()).getPixel(0, 0);
        assertEquals(expected, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void aPaidThemeNeedsTheCoinsAndIsChargedOnceUnzipped() {
        // 30 coins is below this theme's price of 50, so the first attempt must fail.
        prefs.edit().putInt("MyCoin", 30).commit();
        DownloadThemeActivity activity = open("Rose", "Themes/Rose.zip", "50");
        tapQuick(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.payBtn).performClick();
        AppStart.settle(1500);
        // A refused payment keeps the balance and creates no theme folder.
        assertEquals(30, prefs.getInt("MyCoin", 0));
        assertFalse(new File(StoragePaths.getThemeDownloadPath() + "Rose").exists());

        prefs.edit().putInt("MyCoin", 80).commit();
        tapQuick(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.payBtn).performClick();
        AppStart.settle(3000);
        assertEquals("APPLY", activity.actionText.getText().toString());
        // 80 minus the price of 50 leaves 30, deducted only once the theme has been unpacked.
        assertEquals(30, prefs.getInt("MyCoin", 0));
    }

    @Test
    public void aZipWithoutTheKeyImagesIsRejectedAndRemoved() {
        DownloadThemeActivity activity = open("BlueKeys", "Keys/BlueKeys.zip", "free");
        tapQuick(activity);
        // A rejected zip returns the label to QUICK DOWNLOAD, and the folder it unpacked is
        // removed.
        assertEquals("QUICK DOWNLOAD", activity.actionText.getText().toString());
        assertFalse(new File(StoragePaths.getThemeDownloadPath() + "BlueKeys").exists());
    }
}
