/*
 * Keeps the keyboard's settings and shared state in static fields, together with helpers for dp
 * conversion, reflection lookup, zip extraction, bitmap sizing and theme backgrounds. Until
 * loadPreferences runs, the fields keep their initial values. After it runs they reflect the
 * preferences file, which initLanguageAdapter also writes back to. Every background helper ends in
 * saveBackground, which overwrites the one PNG file at backgroundFile, so the most recent
 * successful source always wins. Every class in the process reads and writes the same fields.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.allview.AppKeyboardView;

import app.model.ThemeConfig;
import model.LanguageListener;
import com.albelio.PrefKeys;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The keyboard's shared settings and state. The screens write the fields as the user changes a
 * setting; loadPreferences fills them from the preferences the screens store.
 */
public class KeyboardSettings {

    // Language state. currentLanguage is a position in HomeActivity.stringList.
    public static int currentLanguage = 0;
    public static int selectedLanguageCode = 0;
    public static String selectedLanguageName = "English";
    /**
     * Names of the enabled languages. loadPreferences fills the list with the three English
     * layouts when the stored list is empty or unreadable.
     */
    public static ArrayList<String> selectedLanguages = new ArrayList<String>();
    /**
     * A copy of HomeActivity.stringList, refreshed by loadPreferences and by initLanguageAdapter.
     */
    public static ArrayList<String> languageNames = new ArrayList<String>();
    public static int languageChangeFlag = 0;
    public static int currentIndex = 0;

    // Toggles of the settings screens.
    public static boolean capsEnabled = true;
    public static boolean prevEnabled = true;
    public static boolean soundEnabled = true;
    public static boolean vibEnabled = true;
    public static boolean popupAnimEnabled = false;
    public static boolean suggestionEnabled = true;
    public static boolean wordPredictionEnabled = true;
    /** Swipe typing on ("swipeEnable"). */
    public static boolean isLoaded = false;
    public static int swipeColorCode = -1;
    /**
     * soundLevel defaults to soundProgress / 100, so the initial 10.0 pairs with 0.1.
     */
    public static float soundProgress = 10.0f;
    public static float soundLevel = 0.1f;
    public static float scaleFactor = 0.0f;
    public static String selectedSoundId = "";
    /**
     * The effect and font pickers set this to true, including when the off effect is chosen.
     */
    public static boolean isSoundOn = false;

    // Text size, colours and height.
    public static int textColorCode = -1;
    /** Preview (hint) text colour, "hintColorCode". */
    public static int keyCountLimit = 0;
    public static int keypadTextSize = 14;
    public static int suggestionTextSize = 40;
    /**
     * -1 means no stored height, in portrait or landscape.
     */
    public static int keyboardHeight = -1;
    public static int keyboardHeightLand = -1;
    public static int keyboardPanelHeight = 0;
    public static int tempIndex = 0;
    public static int fontStyle = 0;
    /**
     * The width in dp that loadPreferences computes, e.g. 1080 px at density 2.625 gives 411.
     */
    public static int screenWidth = 0;
    public static boolean isLandscape = false;
    public static boolean isPhotoSet = false;

    // Fancy-font and shift state shared with AppKeyboardView.
    public static boolean isShiftOn = false;
    public static boolean isKeyboardVisible = false;
    /** Labels follow the shift state. */
    public static boolean isTransparent = true;
    public static boolean isKeyPressed = false;
    public static boolean vibrationOn = false;
    public static boolean longPressConsumed = false;
    /** Swiped letters handed from AppKeyboardView to the service on release. */
    public static String selectedFilePath = "";
    public static AppKeyboardView.LongPressListener longPressListener;

    // Popups shared by every keyboard view.
    public static PopupWindow wordPopup, suggestionPopup, emojiPopup;
    public static TextView previewText, suggestionText;

    public static ArrayList<String> suggestionList = new ArrayList<String>();
    public static Timer templateTimer = new Timer();
    public static boolean isFirstRun = true;
    public static String bgImagePath = "";

    // Theme state.
    public static ThemeConfig keyboardListener;
    public static LanguageListener languageListener;
    public static String themePackageName = "";
    public static String themeFolderName = "";
    public static String onlineTheme = "";
    public static int defaultThemeValue = 0;
    public static boolean hasCustomBackground = false;
    public static boolean isBackgroundSet = false;
    /**
     * Every transparency starts at 255.
     */
    public static int bgTrans = 255, fgTrans = 255, overlayTrans = 255;
    public static int keyTrans = 255, sparkleTrans = 255, animationTrans = 255;
    public static int defaultBgColor = Color.BLACK;
    public static int defaultKeyboardColor = Color.BLACK;
    /** Images of the snow/twinkle overlay. */
    public static int[] backgroundDrawableIds = {android.R.drawable.star_on, android.R.drawable.star_big_on,
            android.R.drawable.btn_star_big_on, android.R.drawable.presence_online};

    /**
     * Package names of the messaging apps.
     */
    public static ArrayList<String> whatsAppList = new ArrayList<String>(Arrays.asList(
            "com.whatsapp", "com.whatsapp.w4b"));
    public static ArrayList<String> messagingAppList = new ArrayList<String>(Arrays.asList(
            "com.google.android.apps.messaging", "com.android.mms", "com.samsung.android.messaging",
            "com.facebook.orca", "org.telegram.messenger", "com.viber.voip"));

    /** Languages with upper and lower case letters (positions in HomeActivity.stringList). */
    private static final int[] CASED_LANGUAGES = {0, 1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 29, 30,
            35, 36, 38, 40, 41, 42, 43, 45, 47, 48, 49, 50, 52, 53, 54, 56, 60, 61, 62, 63, 64, 65};

    public static boolean isExtendedLanguage() {
        // binarySearch needs CASED_LANGUAGES sorted ascending; an entry added out of order can be
        // missed. For example, position 3 is absent, so the search returns a negative value and
        // the result is false.
        return Arrays.binarySearch(CASED_LANGUAGES, currentLanguage) >= 0;
    }

    /** The English layouts, the only ones with fancy fonts. */
    public static boolean isBasicLanguage() {
        // Positions 0 to 2 of HomeActivity.stringList.
        return currentLanguage >= 0 && currentLanguage <= 2;
    }

    public static void loadPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        // Every default below is used when its key is missing, so a first run gives the same
        // values as the field initialisers, except where noted.
        currentLanguage = prefs.getInt("CurrentLang", 0);
        selectedLanguageCode = prefs.getInt("SelectLang", 0);
        selectedLanguageName = prefs.getString("SelectLangName", "English");
        languageChangeFlag = prefs.getInt("flg_lang_change", 0);
        selectedLanguages.clear();
        try {
            // The list is stored as a JSON array string. Malformed JSON is ignored and keeps
            // whatever was added before the error.
            JSONArray array = new JSONArray(prefs.getString("SelectedLanguages", "[]"));
            for (int i = 0; i < array.length(); i++)
                selectedLanguages.add(array.getString(i));
        } catch (Exception e) {
        }
        if (selectedLanguages.isEmpty())
            selectedLanguages.addAll(Arrays.asList("English", "English(AZERTY)", "English(QWERTZ)"));
        initLanguageNames();
        capsEnabled = prefs.getBoolean("capsEnable", true);
        prevEnabled = prefs.getBoolean("prevEnable", true);
        soundEnabled = prefs.getBoolean("soundEnable", true);
        vibEnabled = prefs.getBoolean("vibEnable", true);
        popupAnimEnabled = prefs.getBoolean("popupAnim", false);
        suggestionEnabled = prefs.getBoolean("suggestionEnable", true);
        wordPredictionEnabled = prefs.getBoolean("isWordPrediction", true);
        // The stored default is false, unlike the field's initial value of true.
        isLoaded = prefs.getBoolean("swipeEnable", false);
        swipeColorCode = prefs.getInt("swipeColorCode", -1);
        soundProgress = prefs.getFloat("soundProgress", 10.0f);
        // The default depends on soundProgress, which is read one line above, so these two reads
        // must stay in this order. For example, a stored progress of 30 with no level gives 0.3.
        soundLevel = prefs.getFloat("soundLevel", soundProgress / 100.0f);
        selectedSoundId = prefs.getString("selectedSountID", "");
        textColorCode = prefs.getInt("textColorCode", -1);
        keyCountLimit = prefs.getInt("hintColorCode", 0);
        keypadTextSize = prefs.getInt("keypadtextSize", 14);
        // The default is the field's current value, so a missing key keeps whatever is in memory,
        // initially 40.
        suggestionTextSize = prefs.getInt("suggetiontextsize", suggestionTextSize);
        keyboardHeight = prefs.getInt("height", -1);
        keyboardHeightLand = prefs.getInt("keyboardHeightLand", -1);
        themePackageName = prefs.getString("folderName", "");
        // Both fields take the same "fancyEnable" value.
        isShiftOn = isKeyboardVisible = prefs.getBoolean("fancyEnable", false);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = (int) (metrics.widthPixels / metrics.density);
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Keeps the stored selection in step with selectedLanguages after a change. */
    public static void initLanguageAdapter(Context context) {
        // Writes the list as a JSON array, which loadPreferences parses back. commit writes
        // synchronously.
        context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("SelectedLanguages", new JSONArray(selectedLanguages).toString()).commit();
        initLanguageNames();
    }

    private static void initLanguageNames() {
        languageNames.clear();
        // Copies whatever HomeActivity.stringList holds now, so languageNames is empty if that
        // list has not been filled yet.
        languageNames.addAll(HomeActivity.stringList);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPixels(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float dipToPixelsFloat(Resources resources, float dp) {
        // Unlike the two methods above, this result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** True when the default typeface has a glyph for every character of text. */
    public static boolean isGlyphRendered(Context context, String text) {
        // Returns false for null text.
        return text != null && new Paint().hasGlyph(text);
    }

    public static Method getMethodSafely(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            // getMethod finds only public methods, inherited ones included. Any failure returns
            // null, so callers must check for it.
            return type.getMethod(name, parameterTypes);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean unzipArchive(String zipPath, String outputDir) {
        byte[] buffer = new byte[8192];
        File outDir = new File(outputDir);
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(outDir, entry.getName());
                // Entries whose canonical path falls outside outputDir, such as "../x", are
                // skipped without error. The appended separator stops a sibling folder like "out2"
                // from matching a prefix of "out".
                if (!out.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator))
                    continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates the parent folders of files whose directories have no entries of their
                // own in the archive.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, which ends the copy of that
                    // entry.
                    while ((n = in.read(buffer)) > 0)
                        os.write(buffer, 0, n);
                }
            }
            // Returns true even when some entries were skipped. An IOException partway through
            // returns false and leaves the files already written in place.
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles the sample size while both half-dimensions still fit. For example, 4000x3000 for
        // 1000x750 goes 1 → 2 → 4 and stops when 2000/4 drops below 1000.
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2, halfWidth = options.outWidth / 2;
            // The positive-size checks stop the doubling from running forever when a requested
            // size is 0.
            while (reqHeight > 0 && reqWidth > 0 && halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth)
                inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        // Drawables without an intrinsic size report -1, so they are drawn into a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Draws top over bottom, scaled to bottom's size. */
    public static Bitmap overlayBitmap(Bitmap bottom, Bitmap top) {
        Bitmap result = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bottom, 0, 0, null);
        if (top != null)
            canvas.drawBitmap(Bitmap.createScaledBitmap(top, bottom.getWidth(), bottom.getHeight(), true), 0, 0, null);
        return result;
    }

    /** The keyboard background file every theme source is copied to. */
    public static File backgroundFile(Context context) {
        // There is one fixed file in the app's files folder, so each new background replaces the
        // last.
        return new File(context.getFilesDir(), "keyboard_image.png");
    }

    /** Applies the bundled background at index (assets/background, sorted by name). */
    public static void setBackgroundPhoto(Context context, int index) {
        try {
            String[] names = context.getAssets().list("background");
            Arrays.sort(names);
            // The index is clamped, so -3 gives the first asset and too large an index gives the
            // last. An empty folder makes the index -1, and the exception is swallowed with
            // nothing changed.
            String asset = "background/" + names[Math.min(Math.max(index, 0), names.length - 1)];
            try (InputStream in = context.getAssets().open(asset)) {
                saveBackground(context, BitmapFactory.decodeStream(in));
            }
            // Stores a path relative to the assets, while the folder themes store absolute paths
            // in "iv_img_bg". This runs only if decoding and saving did not throw.
            context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("iv_img_bg", asset).commit();
            hasCustomBackground = false;
        } catch (Exception e) {
        }
    }

    /** Takes the keyboard_image drawable of an installed theme app as the background. */
    public static void loadThemeBackground(Context context, String packageName) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            int id = res.getIdentifier("keyboard_image", "drawable", packageName);
            // getIdentifier returns 0 when the drawable is missing, which leaves the previous
            // background file in place.
            if (id != 0)
                saveBackground(context, BitmapFactory.decodeResource(res, id));
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /** Takes the keyboard image of a theme folder (or an image file) as the background. */
    public static void loadPackageBackground(Context context, String path) {
        File file = new File(path);
        // Tries png, webp, jpg and gif in that order and takes the first that exists. When none
        // exists, file stays the folder, and decodeFile returns null because it is not a file.
        if (file.isDirectory())
            for (String name : new String[]{"keyboard_image.png", "keyboard_image.webp", "keyboard_image.jpg", "keyboard_image.gif"})
                if (new File(file, name).exists()) {
                    file = new File(file, name);
                    break;
                }
        Bitmap bitmap = decodeFile(file.getAbsolutePath());
        if (bitmap != null)
            saveBackground(context, bitmap);
    }

    /** The image in a file, or null when there is none. */
    public static Bitmap decodeFile(String path) {
        // Returns null for null, a missing path or a folder. BitmapFactory also returns null for
        // data it cannot decode.
        if (path == null || !new File(path).isFile())
            return null;
        try (InputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static void saveBackground(Context context, Bitmap bitmap) {
        // A null bitmap, or a write that fails, leaves the existing background file unchanged.
        if (bitmap == null)
            return;
        try (OutputStream out = new FileOutputStream(backgroundFile(context))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
        }
    }
}
