/*
 * Sends the install-theme broadcast as a theme app would, then checks that the receiver applied
 * the theme and recorded it. The theme app is installed in the shadow package manager. A Resources
 * subclass serves its strings, so the receiver can look up app_name and sound_path by name. After
 * the main looper idles, the test reads the preferences, KeyboardSettings and the ThemeDataManager
 * database.
 */
package com.rensabex.artfontskeyboard.appreceivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;

import com.albelio.PrefKeys;

import app.common.KeyboardSettings;
import app.config.StoragePaths;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** JOBS 18 and 34: an installed theme app asks the keyboard to apply its theme. */
@RunWith(RobolectricTestRunner.class)
public class InstallThemeReceiverTest {
    static final String THEME_APP = "com.rensabex.artfontskeyboard.theme.neon";

    /** The theme app's own string resources, as getResourcesForApplication hands them out. */
    static Resources themeAppStrings(Resources base, final String... entries) {
        final List<String> table = Arrays.asList(entries);
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return type.equals("string") && table.indexOf(name) % 2 == 0 ? 0x7f990000 + table.indexOf(name) : 0;
            }

            @Override
            public String getString(int id) {
                // Ids below the base, including 0 for an unknown name, throw NotFoundException as
                // a missing resource would.
                if (id < 0x7f990000)
                    throw new Resources.NotFoundException("#" + id);
                return table.get(id - 0x7f990000 + 1);
            }
        };
    }

    @Test
    public void appliesTheThemeOfAnInstalledThemeAppAndRecordsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The object is discarded; only its constructor runs before the static StoragePaths
        // getters are read below.
        new StoragePaths(app);
        PackageInfo info = new PackageInfo();
        info.packageName = THEME_APP;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The shadow's static map, from which it serves resources for this package name.
        ShadowPackageManager.resources.put(THEME_APP, themeAppStrings(app.getResources(),
                "app_name", "Neon Keys", "sound_path", "no_sound"));

        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, InstallThemeReceiver.class))
                .putExtra("folderName", THEME_APP).putExtra("fontstyle", "neon.ttf")
                .putExtra("textColorCode", "#FF8800").putExtra("hintColorCode", "#0088FF"));
        // Delivers the broadcast queued on the main looper, so the receiver has finished before
        // any check.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = app.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        assertEquals(THEME_APP, prefs.getString("folderName", ""));
        assertEquals("Neon Keys", prefs.getString("themeName", ""));
        assertEquals("online", prefs.getString("theme_type", ""));
        assertEquals(KeyboardSettings.backgroundFile(app).getPath(), prefs.getString("keyboard_bg_path", ""));
        assertEquals(Color.parseColor("#FF8800"), KeyboardSettings.textColorCode);
        // The theme's sound_path of "no_sound" turns sound off. The default of true makes the
        // check fail if the key was never written.
        assertEquals(false, prefs.getBoolean("soundEnable", true));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(StoragePaths.getDatabasePath() + "/ThemeDataManager", null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor row = db.rawQuery("SELECT pkg_name, text_color, hint_color, font_style FROM ThemeData", null);
        // The single broadcast leaves exactly one row.
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // The font column holds the font directory with the extra's file name appended, e.g. the
        // directory followed by "neon.ttf".
        assertEquals(Arrays.asList(THEME_APP, "#FF8800", "#0088FF", StoragePaths.getFontDefPath() + "neon.ttf"),
                Arrays.asList(row.getString(0), row.getString(1), row.getString(2), row.getString(3)));
        row.close();
        db.close();
    }
}
