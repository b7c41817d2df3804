/*
 * Wraps one preferences file behind static getters and setters keyed by string, reopening it
 * through prefs(context) on every call, so callers keep no handle and any Context reaches the same
 * file. Getters without a default fall back to an empty string, false or 0. The get, save and Flag
 * variants only forward to the typed methods, so both names read and write the same stored value.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.albelio.PrefKeys;

/**
 * Static reads and writes of single values in the app's preferences file (PrefKeys.PREFS_NAME),
 * the file the screens and the keyboard share. Each write is committed at once.
 */
public class PrefsHelper {

    /**
     * MODE_PRIVATE keeps the file readable only by this app, and the fixed name means every
     * Context opens the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String get(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        // commit() writes synchronously and returns a success flag that is dropped here, so a
        // failed write goes unnoticed and a call on the main thread waits for the disk.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * No float getter exists here, so a stored float is read back through
     * SharedPreferences.getFloat with the same key and file.
     */
    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).commit();
    }

    /** A one-time flag: false until setFlag stores it. */
    public static boolean getFlag(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static void setFlag(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }
}
