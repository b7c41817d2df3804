/*
 * Builds and stores the app's storage directory paths. The constructor derives each path from
 * getStorageRoot and appFolderName, assigns it to a public static field and writes it to
 * SharedPreferences. The static getters then return the saved value, falling back to the static
 * field when the key is missing. prefs is shared static state: the constructor replaces it with
 * the preferences from its context, and initPrefs, run by the static initializer and by each
 * getter, fills it from the application context only while it is still null.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.rensabex.artfontskeyboard.mApp;

import java.io.File;

import com.albelio.PrefKeys;

public class StoragePaths {

    public static boolean wallEnabled = false;
    public static boolean soundEnabled = true;
    public static boolean downloadEnabled = true;

    /**
     * Shared by every instance and all static getters; it stays null until initPrefs succeeds or
     * the constructor runs.
     */
    static SharedPreferences prefs;
    SharedPreferences.Editor editor;

    static {
        // Runs at class load so that getters can find prefs; an exception inside initPrefs is
        // swallowed and leaves prefs null.
        initPrefs();
    }

    /**
     * Until this runs, each getter returns a value saved by an earlier run or the static default,
     * which is null for most fields. For example, with root /storage/emulated/0, filePath becomes
     * /storage/emulated/0/Android/data/.ExampleApp/.
     */
    public StoragePaths(Context context) {
        prefs = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Unlike the other paths, this one sits under the root's DCIM folder rather than the app
        // folder.
        databasePath = getStorageRoot(context) + "/DCIM" + File.separator + ".databases";
        editor.putString("Database_path", databasePath);
        // The folder here is .fontStyle/, which differs in case from the fontStyleFolder field
        // (.fontstyle/).
        fontDefPath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/.fontStyle/";
        editor.putString("FONT_DEF_PATH", fontDefPath);
        filePath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/";
        editor.putString("file_path", filePath);
        // Paths built on filePath inherit its trailing slash, so no separator is added here.
        diyDefaultThemePath = filePath + "DiyDefaultTheme/";
        editor.putString("DiyDefaultTheme", diyDefaultThemePath);
        diyDefaultThemeFilePath = filePath + "DiyDefaultThemeFile/";
        editor.putString("DiyDefaultThemeFile", diyDefaultThemeFilePath);
        // The sticker, gif, emoji art, effect, sound, sparkle and animation paths end without a
        // slash, unlike the sdcard variants below; callers must add a separator before a file
        // name.
        stickerFilePath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/.emojiPack";
        editor.putString("sticker_file_path", stickerFilePath);
        gifStickerFilePath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/.gifPack";
        editor.putString("gif_sticker_file_path", gifStickerFilePath);
        emojiArtFilePath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/.emojiArtPack";
        editor.putString("emoji_art_file_path", emojiArtFilePath);
        themeDownloadPath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/AllThemeData/";
        editor.putString("Theme_Download_Path", themeDownloadPath);
        effectFilePath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/.effectPack";
        editor.putString("effect_file_path", effectFilePath);
        soundFilePath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/Sounds";
        editor.putString("sound_file_path", soundFilePath);
        sparkleFilePath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/Sparkles";
        editor.putString("sparkle_file_path", sparkleFilePath);
        animationFilePath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/Animations";
        editor.putString("animation_file_path", animationFilePath);
        keyPath = filePath + "Keys/";
        editor.putString("key_path", keyPath);
        fancyFontsPath = filePath + ".Fancy_Font/";
        editor.putString("fancy_fonts_path", fancyFontsPath);
        simpleWallPath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/Wallpapers/Simple";
        editor.putString("simple_wall_path", simpleWallPath);
        parWallPath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/Wallpapers/3D";
        editor.putString("par_wall_path", parWallPath);
        cachePath = filePath + ".cacheImg";
        editor.putString("cache_path", cachePath);
        // Names a file, not a folder: it equals diyDefaultThemeFilePath plus
        // Default/Keyboard_image.jpg.
        diyDefaultBgPath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/DiyDefaultThemeFile/Default/Keyboard_image.jpg";
        editor.putString("Diy_Default_Bg_Path", diyDefaultBgPath);
        diyDefaultKeyPath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/DiyDefaultThemeFile/Default/Key/";
        editor.putString("Diy_Default_Key_Path", diyDefaultKeyPath);
        // The sdcard variants replace their fixed /mnt/sdcard defaults with the root-based folder
        // plus a trailing slash.
        stickerSdcardPath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/.emojiPack/";
        editor.putString("sticker_sdcard_path", stickerSdcardPath);
        gifStickerSdcardPath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/.gifPack/";
        editor.putString("gif_sticker_sdcard_path", gifStickerSdcardPath);
        emojiArtSdcardPath = getStorageRoot(context) + "/Android/data/" + appFolderName + "/.emojiArtPack/";
        editor.putString("emoji_art_sdcard_path", emojiArtSdcardPath);

        // apply queues an asynchronous write, and commit then writes synchronously on this thread;
        // commit's boolean result is ignored.
        editor.apply();
        editor.commit();
    }


    /**
     * Every getter follows this pattern. A value saved by an earlier run wins even before the
     * constructor runs in this process. If prefs is still null because initPrefs failed, getString
     * throws NullPointerException.
     */
    public static String getAnimationFilePath() {
        initPrefs();
        return prefs.getString("animation_file_path", animationFilePath);
    }

    public static String getCachePath() {
        initPrefs();
        return prefs.getString("cache_path", cachePath);
    }

    public static String getDatabasePath() {
        initPrefs();
        return prefs.getString("Database_path", databasePath);
    }

    public static String getDiyDefaultBgPath() {
        initPrefs();
        return prefs.getString("Diy_Default_Bg_Path", diyDefaultBgPath);
    }

    public static String getDiyDefaultKeyPath() {
        initPrefs();
        return prefs.getString("Diy_Default_Key_Path", diyDefaultKeyPath);
    }

    public static String getDiyDefaultThemeFilePath() {
        initPrefs();
        return prefs.getString("DiyDefaultThemeFile", diyDefaultThemeFilePath);
    }

    public static String getDiyDefaultThemePath() {
        initPrefs();
        return prefs.getString("DiyDefaultTheme", diyDefaultThemePath);
    }

    public static String getEffectFilePath() {
        initPrefs();
        return prefs.getString("effect_file_path", effectFilePath);
    }

    public static String getEmojiArtFilePath() {
        initPrefs();
        return prefs.getString("emoji_art_file_path", emojiArtFilePath);
    }

    public static String getEmojiArtSdcardPath() {
        initPrefs();
        return prefs.getString("emoji_art_sdcard_path", emojiArtSdcardPath);
    }

    public static String getFancyFontsPath() {
        initPrefs();
        return prefs.getString("fancy_fonts_path", fancyFontsPath);
    }

    public static String getFilePath() {
        initPrefs();
        return prefs.getString("file_path", filePath);
    }

    public static String getFontDefPath() {
        initPrefs();
        return prefs.getString("FONT_DEF_PATH", fontDefPath);
    }

    public static String getGifStickerFilePath() {
        initPrefs();
        return prefs.getString("gif_sticker_file_path", gifStickerFilePath);
    }

    public static String getGifStickerSdcardPath() {
        initPrefs();
        return prefs.getString("gif_sticker_sdcard_path", gifStickerSdcardPath);
    }

    public static String getKeyPath() {
        initPrefs();
        return prefs.getString("key_path", keyPath);
    }


    /**
     * Up to API 29 (Q), this returns the shared external storage root when it is non-empty.
     * Otherwise, including on API 30 and later, it returns the app-specific external files
     * directory.
     */
    public static String getStorageRoot(Context context) {
        String root = null;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (root != null && !(root.length() < 1)) {
                return root;
            }
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and this line then
        // throws NullPointerException.
        String rootPath = context.getExternalFilesDir(null).getAbsolutePath();
        return rootPath;
    }


    public static String getParWallPath() {
        initPrefs();
        return prefs.getString("par_wall_path", parWallPath);
    }

    /**
     * Up to API 29 this returns the storage root itself, not its DCIM subfolder; on later versions
     * it returns the public DCIM directory.
     */
    public static String getDcimPath(Context context) {
        String root = null;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (root != null && !(root.length() < 1)) {
                return root;
            }
        }
        String rootPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        return rootPath;
    }

    public static String getSimpleWallPath() {
        initPrefs();
        return prefs.getString("simple_wall_path", simpleWallPath);
    }

    public static String getSoundFilePath() {
        initPrefs();
        return prefs.getString("sound_file_path", soundFilePath);
    }

    public static String getSparkleFilePath() {
        initPrefs();
        return prefs.getString("sparkle_file_path", sparkleFilePath);
    }

    public static String getStickerFilePath() {
        initPrefs();
        return prefs.getString("sticker_file_path", stickerFilePath);
    }


    public static String getStickerSdcardPath() {
        initPrefs();
        return prefs.getString("sticker_sdcard_path", stickerSdcardPath);
    }


    public static String getThemeDownloadPath() {
        initPrefs();
        return prefs.getString("Theme_Download_Path", themeDownloadPath);
    }

    /**
     * Fills prefs from the application context only while it is null; any exception is swallowed,
     * leaving prefs null for the caller.
     */
    private static void initPrefs() {
        try {
            if (prefs == null)
                prefs = mApp.getAppContext().getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
    }


    public static boolean dataReady = false;
    /**
     * Fields left null here stay null until the constructor assigns them, which is what getters
     * return when no preference was saved.
     */
    public static String databasePath = null;
    public static String fontDefPath = null;
    public static String filePath = null;
    public static String diyDefaultThemePath;
    public static String diyDefaultThemeFilePath;
    public static String stickerFilePath;
    public static String gifStickerFilePath;
    public static String emojiArtFilePath;
    public static String themeDownloadPath = null;
    public static boolean stickerReady = false;
    public static boolean gifReady = false;
    /**
     * Static initializers run in textual order, so appFolderName is already set when the defaults
     * below concatenate it.
     */
    public static String appFolderName = ".ExampleApp";
    public static String albumIconName = "album_icon.webp";
    public static String fontStyleFolder = ".fontstyle/";
    public static String effectFilePath = null;
    public static String soundFilePath = null;
    public static String sparkleFilePath = null;
    public static String animationFilePath = null;
    public static String keyPath = null;
    public static String fancyFontsPath = null;
    public static String simpleWallPath;
    public static String parWallPath;
    public static String cachePath = null;
    /**
     * These defaults use fixed device roots and serve only until the constructor or a saved
     * preference supplies a value.
     */
    public static String diyDefaultBgPath = "/storage/emulated/0/Android/data/" + appFolderName + "/DiyDefaultThemeFile/Default/Keyboard_image.jpg";
    public static String diyDefaultKeyPath = "/storage/emulated/0/Android/data/" + appFolderName + "/DiyDefaultThemeFile/Default/Key/";
    public static String stickerSdcardPath = "/mnt/sdcard/Android/data/" + appFolderName + "/.emojiPack/";
    public static String gifStickerSdcardPath = "/mnt/sdcard/Android/data/" + appFolderName + "/.gifPack/";
    public static String emojiArtSdcardPath = "/mnt/sdcard/Android/data/" + appFolderName + "/.emojiArtPack/";
    public static boolean cacheEnabled = false;
}
