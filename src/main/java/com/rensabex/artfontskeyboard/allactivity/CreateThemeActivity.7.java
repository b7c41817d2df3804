package com.rensabex.artfontskeyboard.allactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import androidx.viewpager.widget.ViewPager;

import app.common.AppUtils;
import app.common.KeyboardSettings;
import app.config.StoragePaths;
import base.BaseActivity;
import composingBuffer.ThemeItem2;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The preference handles and preview views are static and shared by every instance, so prefs and
 * prefsEditor must be assigned before saveTheme runs.
 */
public class CreateThemeActivity extends BaseActivity implements ViewPager.j_2, View.OnTouchListener {

    static ImageView backgroundImage;
    public static LinearLayout keyboardLayout;
    static ImageView diyGifIcon;
    static ImageView backgroundImage2;
    static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    String backgroundPath;
    ThemeItem2 selectedItem;
    public Bitmap backgroundBitmap;
    private PowerManager.WakeLock wakeLock;
    boolean editMode;
    ThemeItem2 currentItem;
    private File themeDir;
    private BitmapDrawable previewDrawable;
    private File gifBgFile;
    String customThemePath;
    public Typeface customTypeface;
    String fontName;
    NinePatchDrawable keyUnpressedPatch;
    String effectPath;
    boolean hasBackground;
    public PopupWindow popupWindow;
    Drawable backgroundDrawable;
    String customPath;
    ViewPager viewPager;
    String dotImagePath;
    ProgressBar progressBar;
    String keyboardPath;
    String animationPath;
    boolean isUpdated = false;

    /**
     * Saves the theme's images to disk, stores the related preferences and
     * writes the theme description.
     */
    public void saveTheme(Context context, String themeName, Bitmap _bgDrawable, Bitmap _wallpaper) {
        if (!this.editMode) {
            themeDir = new File(StoragePaths.getDiyDefaultThemePath() + themeName + "/");
            boolean exists = themeDir.exists();
            if (!exists) {
                themeDir.mkdirs();
            }
            putPreference("themeName", themeName);

        } else {
            String keyboardSaveFilePath;
            // In edit mode, fontName must be non-null. Here and at the later checks, a null would
            // throw outside the try block and end the whole save.
            if (fontName.equals("diy")) {
                // The edited "diy" theme is saved under the DIY theme root, using the last segment
                // of customThemePath as the folder name. In other edit modes, themeDir keeps
                // whatever value it had before.
                keyboardSaveFilePath = (StoragePaths.getDiyDefaultThemePath() + new File(this.customThemePath).getName());
                themeDir = new File(keyboardSaveFilePath);
                if (!themeDir.exists()) {
                    themeDir.mkdirs();
                }
                // This requires currentItem to be non-null for "diy" and selectedItem to be
                // non-null for every other edit mode.
                putPreference("themeName", currentItem.name);
            } else {
                putPreference("themeName", selectedItem.name);
            }
        }

        File keyboardSaveFile;
        File backgroundSaveFile;

        if (!editMode) {
            keyboardSaveFile = new File(themeDir.getPath() + "/DiyResize.jpg");
            backgroundSaveFile = new File(themeDir.getPath() + "/DiyBg.jpg");
        } else {
            if (fontName.equals("online") || fontName.equals("static")) {


                if (!new File(StoragePaths.getFilePath() + "DIYBackground/").exists()) {
                    new File(StoragePaths.getFilePath() + "DIYBackground/").mkdirs();
                }

                // In this mode both targets are the same DIYBackground/DiyBg.jpg. The wallpaper is
                // written second, so when both bitmaps are given, only the wallpaper remains on
                // disk.
                keyboardSaveFile = new File(new File(StoragePaths.getFilePath() + "DIYBackground/").getPath() + "/DiyBg.jpg");
                backgroundSaveFile = new File(new File(StoragePaths.getFilePath() + "DIYBackground/").getPath() + "/DiyBg.jpg");
            } else {
                keyboardSaveFile = new File(new File(this.customThemePath).getPath() + "/DiyResize.jpg");

                String backGroundSaveFilePath = new File(this.customThemePath).getPath() + "/DiyBg.jpg";
                backgroundSaveFile = new File(backGroundSaveFilePath);
            }
        }
        // This is committed before any image is written, so it keeps pointing at the new path even
        // if a later write fails or the outer catch aborts the save.
        prefsEditor.putString("diy_theme_path", backgroundSaveFile.getPath());
        prefsEditor.commit();
        try {
            String jsonFilePath;
            String jsonContent;
            if (!editMode) {
                // A key set picked by the user is copied once, and then the flag is cleared. The
                // next save falls back to the default key folder unless a key set is picked again.
                if (prefs.getBoolean("key_select", false)) {
                    String keyPath = prefs.getString("keyPath", "");
                    File sourceFile = new File(keyPath);
                    File destFile = themeDir;
                    copyFile(sourceFile, destFile);
                    putBoolean("key_select", false);
                } else {
                    // If the default key folder is missing, no key bitmaps are loaded and none of
                    // the icon preferences are set.
                    if (new File(StoragePaths.getDiyDefaultKeyPath()).exists()) {
                        copyFile(new File(StoragePaths.getDiyDefaultKeyPath()), themeDir);
                        putBoolean("custom_theme", true);
                        putBoolean("CreateThemeActivity.key", true);
                        putBoolean("offline_font", false);
                        putBoolean("onlineThemeSelected", true);
                        // Key bitmaps load from the new theme's Key folder, but the icon paths
                        // below point at the shared default key folder, not the copy.
                        String str = StoragePaths.getDiyDefaultThemePath() + themeName + "/Key";
                        loadThemeBitmaps(str, "");
                        putPreference("ic_menu", StoragePaths.getDiyDefaultKeyPath() + "ic_menu.png");
                        putPreference("ic_emoji", StoragePaths.getDiyDefaultKeyPath() + "ic_emoji.png");
                        putPreference("ic_sticker", StoragePaths.getDiyDefaultKeyPath() + "ic_sticker.png");
                        putPreference("ic_glf", StoragePaths.getDiyDefaultKeyPath() + "ic_glf.png");
                        putPreference("ic_setting", StoragePaths.getDiyDefaultKeyPath() + "ic_setting.png");
                        putPreference("ic_art", StoragePaths.getDiyDefaultKeyPath() + "ic_art.png");
                        putPreference("ic_voice", StoragePaths.getDiyDefaultKeyPath() + "ic_voice.png");
                        putPreference("ic_fancy", StoragePaths.getDiyDefaultKeyPath() + "ic_fancy.png");
                        putPreference("ic_zoom", StoragePaths.getDiyDefaultKeyPath() + "ic_zoom.png");
                        putPreference("ic_keyboard", StoragePaths.getDiyDefaultKeyPath() + "ic_keyboard.png");
                    }
                }
            }
            //Resize Image Saver
            File _bgFile = keyboardSaveFile;
            File f = backgroundSaveFile;
            FileOutputStream MyFileOutStream;
            ByteArrayOutputStream bytes;
            // A null bitmap skips its write and leaves any existing file untouched.
            if (_bgDrawable != null) {
                try {
                    _bgFile.createNewFile();
                    bytes = new ByteArrayOutputStream();
                    // The bytes are PNG-encoded whatever the file extension says. Anything that
                    // reads these files back must decode by content, not by name.
                    _bgDrawable.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    MyFileOutStream = new FileOutputStream(_bgFile);
                    MyFileOutStream.write(bytes.toByteArray());
                    MyFileOutStream.close();

                    scanFile(context, _bgFile.getAbsolutePath());

                } catch (IOException e) {
                    Log.i("TAG", "There was an issue saving the image.");
                }
            }
            // Background Image Saver
            if (_wallpaper != null) {
                try {
                    f.createNewFile();
                    bytes = new ByteArrayOutputStream();
                    _wallpaper.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    MyFileOutStream = new FileOutputStream(f);
                    MyFileOutStream.write(bytes.toByteArray());
                    MyFileOutStream.close();

                    scanFile(context, f.getAbsolutePath());

                } catch (IOException e2) {
                    Log.i("TAG", "There was an issue saving the image.");
                }
            }
            // Any fontName other than the four handled here only leaves diy_theme_path and the
            // written images behind.
            if (this.editMode) {

                if (fontName.equals("static")) {
                    KeyboardSettings.setBackgroundPhoto(this, 0);
                    putBoolean("onlineThemeSelected", false);
                    putBoolean("CreateThemeActivity.key", false);
                    putBoolean("diy_bg", false);
                    putInt("theme_no", 0);
                    putPreference("folderName", "");
                } else if (fontName.equals("online")) {
                    KeyboardSettings.loadPackageBackground(this, customPath);
                    putBoolean("CreateThemeActivity.key", false);

                    putBoolean("custom_theme", false);
                    putPreference("folderName", customPath);
                    putPreference("onlineTheme", customPath);
                    KeyboardSettings.themePackageName = customPath;
                    putBoolean("onlineThemeSelected", true);
                    putBoolean("diy_bg", false);
                } else if (fontName.equals("diy")) {


                    if (!currentItem.itemPath.endsWith(".gif")) {
                        try {
                            Log.w("msg", "itemPath== " + currentItem.itemPath);

                            putPreference("keyboard_bg_path", currentItem.itemPath);
                        } catch (Exception e3) {
                        }
                    } else {
                        putPreference("bg_name", getPreference("gif_name_tmp"));
                        // These three values go straight to the editor. folderName,
                        // onlineThemeSelected and diy_bg are written again below, and folderName
                        // ends up as customPath rather than the item's folder name.
                        prefsEditor.putString("folderName", currentItem.folderName);
                        prefsEditor.putBoolean("onlineThemeSelected", true);
                        prefsEditor.putBoolean("diy_bg", true);
                        putPreference("keyboard_bg_path", currentItem.itemPath);
                        putPreference("keyboardGif_bg_image", currentItem.gifBgImage);
                    }

                    putBoolean("custom_theme", false);
                    putBoolean("CreateThemeActivity.key", true);

                    putPreference("onlineTheme", customPath);

                    putPreference("folderName", customPath);
                    putBoolean("onlineThemeSelected", true);
                    putBoolean("diy_bg", true);

                    loadThemeBitmaps(this.customThemePath + "/Key", "");
                    putPreference("ic_menu", this.customThemePath + "/Key/ic_menu.png");
                    putPreference("ic_zoom", this.customThemePath + "/Key/ic_zoom.png");
                    putPreference("ic_glf", this.customThemePath + "/Key/ic_glf.png");
                    putPreference("ic_sticker", this.customThemePath + "/Key/ic_sticker.png");
                    putPreference("ic_setting", this.customThemePath + "/Key/ic_setting.png");
                    putPreference("ic_emoji", this.customThemePath + "/Key/ic_emoji.png");
                    putPreference("ic_art", this.customThemePath + "/Key/ic_art.png");
                    putPreference("ic_voice", this.customThemePath + "/Key/ic_voice.png");
                    putPreference("ic_fancy", this.customThemePath + "/Key/ic_fancy.png");
                    putPreference("ic_keyboard", this.customThemePath + "/Key/ic_keyboard.png");
                    putBoolean("menu_color_check", currentItem.menuColorCheck);
                    putBoolean("menu_color_check_save", currentItem.menuColorCheck);
                    putInt("menu_color_final", currentItem.menuColorFinal);


                    jsonFilePath = this.themeDir + "/";


                    jsonContent = buildThemeJson();
                    applyThemePaths(jsonFilePath, jsonContent);
                    // Only the "diy" edit path writes a theme description in edit mode. It goes
                    // into the folder chosen at the top, and the return skips the new-theme
                    // branch.
                    return;

                } else if (fontName.equals("sdcard")) {
                    String themeFolderPath = StoragePaths.getThemeDownloadPath() + selectedItem.getDirName();
                    File file = new File(themeFolderPath + "/keyboard_image.gif");
                    // If keyboard_image.gif is absent, the .webp path is stored without checking
                    // that it exists.
                    putPreference("keyboard_bg_path", themeFolderPath + (file.exists() ? "/keyboard_image.gif" : "/keyboard_image.webp"));
                    putBoolean("custom_theme", true);
                    putBoolean("CreateThemeActivity.key", false);
                    putBoolean("offline_font", false);
                    putPreference("onlineTheme", customPath);
                    putPreference("folderName", customPath);
                    putBoolean("onlineThemeSelected", true);
                    putBoolean("diy_bg", false);
                    // Density-specific folders are used only when drawable-xhdpi is present.
                    // Otherwise, bitmaps load from the theme root.
                    if (new File(customThemePath + "/drawable-xhdpi").exists()) {
                        loadThemeBitmaps(customThemePath, AppUtils.getDrawableFolderForDensity(getApplicationContext()));
                    } else {
                        loadThemeBitmaps(customThemePath, "");
                    }
                    putPreference("ic_menu", this.customThemePath + "/Top_Icons/ic_menu11.webp");
                    putPreference("ic_zoom", this.customThemePath + "/Top_Icons/ic_zoom11.webp");
                    putPreference("ic_glf", this.customThemePath + "/Top_Icons/ic_glf11.webp");
                    putPreference("ic_sticker", this.customThemePath + "/Top_Icons/ic_sticker11.webp");
                    putPreference("ic_setting", this.customThemePath + "/Top_Icons/ic_setting11.webp");
                    putPreference("ic_emoji", this.customThemePath + "/Top_Icons/ic_emoji11.webp");
                    putPreference("ic_art", this.customThemePath + "/Top_Icons/ic_art11.webp");
                    putPreference("ic_voice", this.customThemePath + "/Top_Icons/ic_voice11.webp");
                    putPreference("ic_fancy", this.customThemePath + "/Top_Icons/ic_fancy11.webp");
                    putPreference("ic_keyboard", this.customThemePath + "/Top_Icons/ic_keyboard11.webp");
                    putPreference("custom_theme_path", this.customThemePath);


                }

            } else {
                String bgDrawable;
                String preview;
                // A new theme has three cases. A picked background image writes a preview from the
                // on-screen view. A GIF copies the stored previews and the GIF background image.
                // Otherwise, the default background is used.
                if (!prefs.getBoolean("bg_select", false)) {
                    if (prefs.getBoolean("gif_select", false)) {
                        String inPreview = new File(themeDir.getPath(), "/DiyPreview.gif").getPath();
                        preview = new File(themeDir.getPath(), "/DiySmallPreview.gif").getPath();
                        gifBgFile = new File(themeDir.getPath(), "/DiyGifBg.png");
                        copyFileContents(new File(getPreference("keyboard_gif_bigPreview")), new File(inPreview));
                        copyFileContents(new File(getPreference("keyboard_gif_smallPreview")), new File(preview));
                        copyFileContents(new File(getPreference("gif_bg_image")), gifBgFile);
                    } else {
                        try {
                            putPreference("keyboard_bg_path", StoragePaths.getDiyDefaultBgPath());
                            bgDrawable = StoragePaths.getDiyDefaultBgPath();
                            // decodeFile gives null for a missing or unreadable default
                            // background. The compress call then throws past this IOException
                            // catch, and the outer catch skips writing the theme description.
                            Bitmap defaultBitmap = BitmapFactory.decodeFile(bgDrawable);
                            File previewFile = new File(themeDir.getPath(), "/DiyPreview.jpg");
                            MyFileOutStream = new FileOutputStream(previewFile);
                            defaultBitmap.compress(Bitmap.CompressFormat.PNG, 100, MyFileOutStream);
                            MyFileOutStream.flush();
                            MyFileOutStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // The cast only works when the preview shows a BitmapDrawable. Any failure
                        // is ignored here, but keyboard_bg_path may already be stored for a
                        // preview file that was never written.
                        this.previewDrawable = (BitmapDrawable) backgroundImage.getDrawable();
                        Bitmap fakeBitmapBackground = this.previewDrawable.getBitmap();

                        File previewFile = new File(themeDir.getPath(), "/DiyPreview.jpg");
                        putPreference("keyboard_bg_path", themeDir.getPath() + "/DiyPreview.jpg");
                        FileOutputStream MyFileOutStream2 = new FileOutputStream(previewFile);
                        fakeBitmapBackground.compress(Bitmap.CompressFormat.PNG, 100, MyFileOutStream2);
                        MyFileOutStream2.flush();
                        MyFileOutStream2.close();
                    } catch (Exception e4) {
                    }
                }
                // The theme description for a new theme goes in the folder created at the top,
                // named after themeName.
                jsonFilePath = StoragePaths.getDiyDefaultThemePath() + themeName + "/";
                jsonContent = createThemeJson(themeName);
                applyThemePaths(jsonFilePath, jsonContent);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loads the font named by "font_path" in the given JSON and applies it,
     * falling back to the default typeface on failure.
     */
    public void applyFont(String themeJson) {
        // A null or empty string changes nothing, so the current typeface stays in place.
        try {
            if (themeJson != null && themeJson.length() != 0) {
                try {
                    JSONObject mainObject = new JSONObject(themeJson);
                    String fontPath = mainObject.getString("font_path");
                    customTypeface = Typeface.createFromFile(new File(fontPath));
                    applyTypeface(customTypeface);
                } catch (JSONException e) {

                    applyTypeface(Typeface.DEFAULT);
                } catch (Exception e2) {
                    applyTypeface(Typeface.DEFAULT);
                    Log.w("msg", e2.getMessage());
                }
            }
        } catch (Exception e3) {
        }
    }

}
