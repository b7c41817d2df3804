package app.analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.common.AppUtils;
import app.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Registry of the keyboard's fancy alphabets: each font is a map from a letter's or digit's char
 * code (65 for 'A', 97 for 'a', 48 for '0') to the string typed in its place. Built-in fonts are
 * made from Unicode's styled letter blocks; downloaded fonts are kept as JSON in the preferences.
 */
public class AnalyticsTracker {

    /** Name of the plain alphabet, the "off" entry; an unknown name maps to no fancy letters. */
    public static String defaultFancyKey = "Default";
    public static String defaultValue = defaultFancyKey;

    /** Built-in fonts by name, in list order; empty until init. */
    public static LinkedHashMap<String, HashMap<Integer, String>> trackedEvents = new LinkedHashMap<String, HashMap<Integer, String>>();
    /** Fonts downloaded through DownloadFancyFontActivity, by name. */
    public static LinkedHashMap<String, HashMap<Integer, String>> downloadedFonts = new LinkedHashMap<String, HashMap<Integer, String>>();

    /** Downloaded items are in this order: item i stands for the i-th char here. */
    static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    static final String DOWNLOADED_TAG = "downloaded_fancy_fonts";

    // name, first code point of 'A', of 'a', of '0' (0: digits stay plain)
    static final Object[][] BUILT_IN = {
            {"Bold", 0x1D400, 0x1D41A, 0x1D7CE},
            {"Bold Italic", 0x1D468, 0x1D482, 0},
            {"Bold Script", 0x1D4D0, 0x1D4EA, 0},
            {"Bold Fraktur", 0x1D56C, 0x1D586, 0},
            {"Sans Bold", 0x1D5D4, 0x1D5EE, 0x1D7EC},
            {"Sans Italic", 0x1D608, 0x1D622, 0},
            {"Monospace", 0x1D670, 0x1D68A, 0x1D7F6},
            {"Circled", 0x24B6, 0x24D0, 0},
            {"Fullwidth", 0xFF21, 0xFF41, 0xFF10}};

    public static void init(Context context) {
        trackedEvents.clear();
        trackedEvents.put(defaultFancyKey, new HashMap<Integer, String>());
        for (Object[] font : BUILT_IN) {
            HashMap<Integer, String> map = new HashMap<Integer, String>();
            for (int i = 0; i < 26; i++) {
                map.put('A' + i, new String(Character.toChars((Integer) font[1] + i)));
                map.put('a' + i, new String(Character.toChars((Integer) font[2] + i)));
            }
            int digit0 = (Integer) font[3];
            for (int i = 0; digit0 != 0 && i < 10; i++) {
                map.put('0' + i, new String(Character.toChars(digit0 + i)));
            }
            trackedEvents.put((String) font[0], map);
        }
        for (String name : trackedEvents.keySet()) {
            drawThumb(name, trackedEvents.get(name));
        }
        downloadedFonts = AppUtils.loadThemeMap(context, DOWNLOADED_TAG);
    }

    /**
     * The fancy font list shows each font by its thumbnail, <fancy fonts path>Thumbs/<name>.webp
     * (downloaded with a font): a built-in font's is its name written in its own letters.
     */
    static void drawThumb(String name, HashMap<Integer, String> map) {
        File file = new File(StoragePaths.getFancyFontsPath() + "Thumbs/" + name + ".webp");
        // (no storage paths yet: nothing to draw into)
        if (!file.isAbsolute() || file.exists() || !(file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (char c : name.toCharArray()) {
            text.append(map.containsKey((int) c) ? map.get((int) c) : String.valueOf(c));
        }
        Bitmap bitmap = Bitmap.createBitmap(360, 112, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(44);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(bitmap).drawText(text.toString(), 180, 72, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
        } catch (Exception e) {
            file.delete();
        }
    }

    /** Maps downloaded items onto LETTERS; null or surplus items are left out. */
    public static HashMap<Integer, String> parseItems(String[] items) {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        for (int i = 0; i < items.length && i < LETTERS.length(); i++) {
            if (items[i] != null && !items[i].isEmpty()) {
                map.put((int) LETTERS.charAt(i), items[i]);
            }
        }
        return map;
    }

    public static void saveItems(Context context, String name, HashMap<Integer, String> items) {
        if (trackedEvents.isEmpty()) {
            init(context);
        }
        downloadedFonts.put(name, items);
        AppUtils.saveThemeMap(context, downloadedFonts, DOWNLOADED_TAG);
    }

    /** The map of the named font, built-in or downloaded; empty for the default or an unknown name. */
    public static HashMap<Integer, String> buildFontMap(Context context, String name) {
        if (trackedEvents.isEmpty()) {
            init(context);
        }
        HashMap<Integer, String> map = trackedEvents.get(name);
        if (map == null) {
            map = downloadedFonts.get(name);
        }
        return map != null ? map : new HashMap<Integer, String>();
    }
}
