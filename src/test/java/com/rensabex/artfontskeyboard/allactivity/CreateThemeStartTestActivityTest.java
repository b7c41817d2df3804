/*
 * Checks what saving in the theme editor produces: a theme folder holding config.json, a copied
 * key image and a background JPEG, path entries in shared preferences, and a started preview
 * activity whose share button sends an image intent. saveTheme is shared with the creations-list
 * test. It opens the editor, picks a key set from a grid, taps save and returns the intent the
 * editor started. The test then reads config.json back, compares it with the live
 * KeyboardSettings.keyboardListener values, and builds the preview from the returned intent.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;

import app.common.KeyboardSettings;
import app.config.StoragePaths;
import app.theme.ThemeStart;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** JOBS 19, save: the editor writes a DIY theme, applies it and opens the preview screen that shares it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class CreateThemeStartTestActivityTest {
    Application app;

    @Before
    public void setUp() {
        // Paused so that frame callbacks run only as the clock is advanced by the settle helpers.
        ShadowChoreographer.setPaused(true);
        app = ThemeStart.prepare();
        AppStart.enableKeyboard(app);
    }

    /** Opens the editor, picks the BlueKeys set, taps save; returns the intent the editor started. */
    static Intent saveTheme(Application app, String name) {
        CreateThemeActivity editor = CreateThemeActivityTest.open(app);
        // Index 2 and the grid id are handed to CreateThemeActivityTest.tab, and the returned
        // group supplies the key-set cells.
        ViewGroup rows = CreateThemeActivityTest.tab(editor, 2, R.id.bg_grid);
        ImageView q = editor.findViewById(R.id.buttonq);
        String key = StoragePaths.getKeyPath() + "BlueKeys/key_unpresed.png";
        // The nested getChildAt calls reach the first cell of the second row. The wait ends when
        // the q key's drawable pixel matches the BlueKeys unpressed image, which shows the set has
        // been applied.
        CreateThemeActivityTest.pick(((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getChildAt(0),
                () -> CreateThemeActivityTest.filePixel(key) == CreateThemeActivityTest.pixel(q.getDrawable()));
        editor.findViewById(R.id.save_rel).performClick();
        // name is never passed to the editor; it only tells this wait which folder to expect.
        // Callers must therefore pass the name the editor will give the theme, as the list test
        // does with My Theme 1 and then My Theme 2.
        AppStart.settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null
                && new File(StoragePaths.getDiyDefaultThemePath() + name + "/config.json").exists());
        // peek in the wait left the intent queued, and this call takes it off the queue.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void savedThemeIsWrittenAppliedAndShared() throws Exception {
        Intent started = saveTheme(app, "My Theme 1");
        File theme = new File(StoragePaths.getDiyDefaultThemePath() + "My Theme 1");
        JSONObject config = new JSONObject(new String(Files.readAllBytes(new File(theme, "config.json").toPath())));
        SharedPreferences prefs = app.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        // The saved text colour and font path must equal the listener's current values.
        assertEquals(KeyboardSettings.keyboardListener.textColor, config.getInt("text_color"));
        assertEquals(KeyboardSettings.keyboardListener.fontPath, config.getString("font_path"));
        assertTrue(new File(theme, "Key/key_unpresed.png").exists());
        assertTrue(new File(theme, "DiyBg.jpg").exists());
        // diy_theme_path names the background JPEG inside the new theme folder.
        assertEquals(new File(theme, "DiyBg.jpg").getPath(), prefs.getString("diy_theme_path", ""));
        // After a save, the unpressed-key preference still points at the BlueKeys asset rather
        // than the copy in the theme folder.
        assertEquals(StoragePaths.getKeyPath() + "BlueKeys/key_unpresed.png", prefs.getString("key_unpresed_bitmap", ""));
        assertEquals(CreateThemeStartTestActivity.class.getName(), started.getComponent().getClassName());

        CreateThemeStartTestActivity preview = Robolectric.buildActivity(CreateThemeStartTestActivity.class, started).setup().get();
        preview.findViewById(R.id.img_share).performClick();
        // The share intent is read from the application shadow once anything has been started.
        AppStart.settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
    }
}
