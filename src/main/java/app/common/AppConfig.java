/*
 * Holds shared static string and number settings, a set of JSON file names split between two
 * directory prefixes, and three static helpers. checkkeyboardimage decides whether a downloaded
 * theme folder has every key, background and top-bar image it needs, resolving paths through
 * StoragePaths. getScreenWidth and readFile are independent utilities that share no state with the
 * rest. All fields are public, static and non-final, so any caller can change them at run time and
 * every later reader sees the new value.
 */
package app.common;

import android.app.Activity;
import android.util.DisplayMetrics;

import app.config.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Configuration constants for the application.
 * These values define keys, file names and other settings.
 */
public class AppConfig {

    public static String baseurl = "BASE_URL";

    public static int sourcewidth = 720;

    public static int refreshInterval = 30;

    // API related
    public static String apiValue = "BASE_URL";
    public static String apidomain = "php";

    // File paths
    public static String dirvalue = "Categories_Json/";
    public static String simplefile = "Get_Colors.json";
    public static String getcategory = "Get_Category.json";
    public static String back_file = "Background.json";
    public static String anim_file = "Animated.json";
    public static String keybox_file = "Keys.json";
    public static String effects_file = "Effects.json";
    public static String fonts_file = "Fonts.json";
    public static String audio_file = "Sounds.json";
    public static String sparkles_file = "Sparkles.json";
    public static String animated_file = "Animations.json";
    public static String dir_value = "Json/";
    public static String spec_file = "Special.json";
    public static String Trending_File = "Trending.json";
    public static String Newitable_File = "New.json";
    public static String Live_File = "Live.json";
    public static String serchjson = "search_theme.json";
    public static String Stickers_json = "Sticker.json";
    public static String gif_json = "GIF.json";
    public static String Emoji_File = "Emoji_Art.json";
    public static String font_file = "Fancy_Fonts.json";
    public static String Wallpage = "mywall.json";
    public static String poster = "Poster.json";
    public static String Updates_File = "Update.json";


    /**
     * Check if a theme has valid key assets (drawables).
     * Uses the /drawable-xhdpi/ subfolder when the theme has one, else the theme's root folder.
     * Each asset may exist either as .png or as .9.png.
     */
    public static boolean checkkeyboardimage(String code) {
        // Each key drawable, plus popup_bg and top_bg, gets both a .png name and a .9.png name;
        // the eight top-bar icons get only one name each.
        String key_unpresed, key_presed, delkey_unpresed, delkey_presed, sidekey_unpresed, sidekey_presed;
        String dotkey_unpresed, dotkey_presed,spacekey_unpresed, spacekey_presed;
        String popup_bg, top_bg, menu, zoom, glf, sticker, emoji, art, voice, keyboard;
        String key_unpresed_9, key_presed_9, delkey_unpresed_9, delkey_presed_9, sidekey_unpresed_9, sidekey_presed_9;
        String dotkey_unpresed_9, dotkey_presed_9, spacekey_unpresed_9, spacekey_presed_9, popup_bg_9, top_bg_9;

        // Whether this subfolder exists selects the layout for all the key and background paths at
        // once: either every one of them carries the /drawable-xhdpi/ prefix or none does. Only
        // the folder's existence is checked, not its contents.
        String path1 = StoragePaths.getThemeDownloadPath() + code + "/drawable-xhdpi";
        File file1 = new File(path1);
        if (file1.exists()) {
            // Assets inside the /drawable-xhdpi/ subfolder
            key_unpresed = "/drawable-xhdpi/key_unpresed.png";
            key_presed= "/drawable-xhdpi/key_presed.png";
            delkey_unpresed = "/drawable-xhdpi/delkey_unpresed.png";
            delkey_presed = "/drawable-xhdpi/delkey_presed.png";
            sidekey_unpresed = "/drawable-xhdpi/sidekey_unpresed.png";
            sidekey_presed = "/drawable-xhdpi/sidekey_presed.png";
            dotkey_unpresed = "/drawable-xhdpi/dotkey_unpresed.png";
            dotkey_presed = "/drawable-xhdpi/dotkey_presed.png";
            spacekey_unpresed = "/drawable-xhdpi/spacekey_unpresed.png";
            spacekey_presed = "/drawable-xhdpi/spacekey_presed.png";
            // The top-bar icons live under /Top_Icons/ as .webp in both layouts, so the subfolder
            // check never moves them.
            menu = "/Top_Icons/ic_menu11.webp";
            zoom = "/Top_Icons/ic_zoom11.webp";
            glf = "/Top_Icons/ic_glf11.webp";
            sticker = "/Top_Icons/ic_sticker11.webp";
            emoji = "/Top_Icons/ic_emoji11.webp";
            art = "/Top_Icons/ic_art11.webp";
            voice = "/Top_Icons/ic_voice11.webp";
            keyboard = "/Top_Icons/ic_keyboard11.webp";
            popup_bg = "/drawable-xhdpi/popup_bg.png";
            top_bg = "/drawable-xhdpi/top_bg.png";
            key_unpresed_9 = "/drawable-xhdpi/key_unpresed.9.png";
            key_presed_9 = "/drawable-xhdpi/key_presed.9.png";
            delkey_unpresed_9 = "/drawable-xhdpi/delkey_unpresed.9.png";
            delkey_presed_9 = "/drawable-xhdpi/delkey_presed.9.png";
            sidekey_unpresed_9 = "/drawable-xhdpi/sidekey_unpresed.9.png";
            sidekey_presed_9 = "/drawable-xhdpi/sidekey_presed.9.png";
            dotkey_unpresed_9 = "/drawable-xhdpi/dotkey_unpresed.9.png";
            dotkey_presed_9 = "/drawable-xhdpi/dotkey_presed.9.png";
            spacekey_unpresed_9 = "/drawable-xhdpi/spacekey_unpresed.9.png";
            spacekey_presed_9 = "/drawable-xhdpi/spacekey_presed.9.png";
            popup_bg_9 = "/drawable-xhdpi/popup_bg.9.png";
            top_bg_9 = "/drawable-xhdpi/top_bg.9.png";
        } else {
            // Assets in the theme's root folder
            key_unpresed = "/key_unpresed.png";
            key_presed= "/key_presed.png";
            delkey_unpresed = "/delkey_unpresed.png";
            delkey_presed = "/delkey_presed.png";
            sidekey_unpresed = "/sidekey_unpresed.png";
            sidekey_presed = "/sidekey_presed.png";
            dotkey_unpresed = "/dotkey_unpresed.png";
            dotkey_presed = "/dotkey_presed.png";
            spacekey_unpresed = "/spacekey_unpresed.png";
            spacekey_presed = "/spacekey_presed.png";
            menu = "/Top_Icons/ic_menu11.webp";
            zoom = "/Top_Icons/ic_zoom11.webp";
            glf = "/Top_Icons/ic_glf11.webp";
            sticker = "/Top_Icons/ic_sticker11.webp";
            emoji = "/Top_Icons/ic_emoji11.webp";
            art = "/Top_Icons/ic_art11.webp";
            voice = "/Top_Icons/ic_voice11.webp";
            keyboard = "/Top_Icons/ic_keyboard11.webp";
            popup_bg = "/popup_bg.png";
            top_bg = "/top_bg.png";
            key_unpresed_9 = "/key_unpresed.9.png";
            key_presed_9 = "/key_presed.9.png";
            delkey_unpresed_9 = "/delkey_unpresed.9.png";
            delkey_presed_9 = "/delkey_presed.9.png";
            sidekey_unpresed_9 = "/sidekey_unpresed.9.png";
            sidekey_presed_9 = "/sidekey_presed.9.png";
            dotkey_unpresed_9 = "/dotkey_unpresed.9.png";
            dotkey_presed_9 = "/dotkey_presed.9.png";
            spacekey_unpresed_9 = "/spacekey_unpresed.9.png";
            spacekey_presed_9 = "/spacekey_presed.9.png";
            popup_bg_9 = "/popup_bg.9.png";
            top_bg_9 = "/top_bg.9.png";
        }

        // Twenty relative paths; order matters because index i here is paired with index i in
        // items_9.
        String[] items = {key_unpresed, key_presed, delkey_unpresed, delkey_presed, sidekey_unpresed,
                sidekey_presed, dotkey_unpresed, dotkey_presed, spacekey_unpresed, spacekey_presed, menu, zoom, glf,
                sticker, emoji, art, voice, keyboard, popup_bg, top_bg};

        // Same order as items. The eight icon entries repeat the same webp paths, so for them the
        // .png-or-.9.png choice collapses to a single required file.
        String[] items_9 = {key_unpresed_9, key_presed_9, delkey_unpresed_9, delkey_presed_9, sidekey_unpresed_9,
                sidekey_presed_9, dotkey_unpresed_9, dotkey_presed_9, spacekey_unpresed_9, spacekey_presed_9, menu, zoom, glf,
                sticker, emoji, art, voice, keyboard, popup_bg_9, top_bg_9};

        // Every asset must exist either as .png or as .9.png
        for (int i = 0; i < items.length; i++) {
            // Each relative path starts with a slash, so this yields download path + code +
            // /subpath.
            String checkPath = StoragePaths.getThemeDownloadPath() + code + items[i];
            String checkPath9 = StoragePaths.getThemeDownloadPath() + code + items_9[i];

            // A pair fails only when neither variant exists. Example: key_unpresed.png missing but
            // key_unpresed.9.png present passes; if both are missing, the method returns false at
            // once without checking later entries.
            if (!(new File(checkPath).exists()) && !(new File(checkPath9).exists())) {
                return false;
            }
        }
        // Reached only when every one of the twenty pairs had at least one existing file.
        return true;
    }

    /**
     * Get the screen width
     * @param mActivity the activity context
     * @return screen width in pixels
     */
    public static int getScreenWidth(Activity mActivity) {
        // Width in pixels of the activity's default display, as filled in by getMetrics.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Reads the content of a file and returns it as a String.
     *
     * @param filePath Path to the file
     * @return String content of the file
     * @throws IOException if file cannot be read
     */
    public static String readFile(String filePath) throws IOException {
        FileInputStream inputStream = new FileInputStream(filePath);
        // The buffer is sized from available() and filled by a single read call; new String(b)
        // decodes with the platform default charset. A missing file raises FileNotFoundException,
        // which reaches the caller as an IOException.
        byte[] b = new byte[inputStream.available()];
        inputStream.read(b);
        inputStream.close();
        return new String(b);
    }
}
