package com.rensabex.artfontskeyboard.allactivity;

import a3.j_2;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.SoundSettingsAdapter;
import app.adapter.ThemeColorAdapter;
import app.common.AppUtils;
import app.common.KeyboardSettings;
import app.common.NinePatchUtils;
import app.config.StoragePaths;
import logging.ErrorLog;
import model.ThemeItem;
import app.twinkle.LibgdxHostView;
import com.rensabex.artfontskeyboard.allview.TouchableFloatingActionButton;
import com.rensabex.artfontskeyboard.circlemenu.ZoomableCursorWheelLayout;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;
import com.ixdarex.android.core.loader.GlideTaskParams;
import com.ixdarex.android.core.loader.IDrawableLoaderTaskListener;
import com.ixdarex.android.core.loader.gif.GifLoader;

import g.b_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Activity that builds and previews a keyboard theme. The preview views are static fields, and
 * instance refers to the current activity. The online branch of applyTheme reads resources through
 * instance, so it must be set before that method runs.
 */
public class CreateThemeActivity extends b_2 implements ViewPager.j_2, View.OnTouchListener {
    static ImageView keyJ;
    static ImageView keyK;
    static ImageView keyL;
    static ImageView keyM;
    static ImageView keyN;
    static ImageView keyO;
    static ImageView keyP;
    static ImageView keyQ;
    static ImageView keyR;
    static ImageView keyS;
    static ImageView keyT;
    static ImageView keyU;
    static ImageView keyV;
    static ImageView keyW;
    static ImageView keyX;
    static ImageView keyY;
    static ImageView keyZ;
    static ImageView spaceKey;
    static ImageView commaKey;
    public static CreateThemeActivity instance;
    static ImageView enterKey;
    static ImageView shiftKey;
    static ImageView numberKey;
    static ImageView deleteKey;
    static ImageView keyboardBackground;
    static ImageView dotKey;
    public static LinearLayout previewLayout;
    static ImageView emojiKey;
    /**
     * Set in applyTheme when an online theme ships a static keyboard_image drawable.
     */
    public static Bitmap keyboardBackgroundBitmap;
    static ImageView menuIconView;
    static ImageView emojiIconView;
    static ImageView stickerIconView;
    static ImageView gifIconView;
    static ThemeColorAdapter themeColorAdapter;
    static ImageView artIconView;
    static ImageView voiceIconView;
    static ImageView fancyIconView;
    static ImageView zoomIconView;
    static ImageView keyboardIconView;
    static ImageView keyA;
    static SoundSettingsAdapter soundSettingsAdapter;
    static ImageView keyB;
    static LinearLayout optionsLayout;
    static ImageView keyC;
    static ImageView keyD;
    public static SharedPreferences.Editor prefsEditor;
    static ImageView keyE;
    static ImageView keyF;
    static ImageView keyG;
    static ImageView keyH;
    static ImageView keyI;
    String spaceKeyUnpressedPath;
    public Bitmap keyUnpressedBitmap;
    ThemeItem selectedTheme;
    public Bitmap keyPressedBitmap;
    public Bitmap delKeyUnpressedBitmap;
    public Bitmap delKeyPressedBitmap;
    public Bitmap sideKeyUnpressedBitmap;
    public Bitmap sideKeyPressedBitmap;
    int selectedPosition;
    public Bitmap dotKeyUnpressedBitmap;
    public Bitmap dotKeyPressedBitmap;
    public Bitmap spaceKeyUnpressedBitmap;
    public Bitmap spaceKeyPressedBitmap;
    ThemePagerAdapter pagerAdapter;
    private Display display;
    private PowerManager.WakeLock wakeLock;
    boolean editMode;
    TextView headerText;
    ThemeItem currentItem;
    private Bitmap menuIcon;
    private Bitmap emojiIcon;
    private Bitmap stickerIcon;
    public LibgdxHostView libgdxView;
    private Bitmap gifIcon;
    private Bitmap artIcon;
    String customThemePath;
    private Bitmap voiceIcon;
    String fontPath;
    private Bitmap fancyIcon;
    public Typeface customTypeface;
    private Bitmap zoomIcon;
    private Bitmap keyboardIcon;
    String fromTheme;
    /**
     * These stay null until a diy or folder-based theme loads its nine-patches. keyUnpressedPatch
     * being null is what selects bitmaps over patches.
     */
    NinePatchDrawable keyUnpressedPatch;
    NinePatchDrawable keyPressedPatch;
    NinePatchDrawable delKeyUnpressedPatch;
    NinePatchDrawable delKeyPressedPatch;
    String themeFolderPath;
    NinePatchDrawable sideKeyUnpressedPatch;
    NinePatchDrawable sideKeyPressedPatch;
    NinePatchDrawable dotKeyUnpressedPatch;
    boolean themeChanged;
    NinePatchDrawable dotKeyPressedPatch;
    int currentPosition;
    NinePatchDrawable spaceKeyUnpressedPatch;
    public DisplayMetrics displayMetrics;
    NinePatchDrawable spaceKeyPressedPatch;
    Drawable backgroundDrawable;
    String themeName;
    Drawable topBackground;
    ZoomableCursorWheelLayout cursorWheelLayout;
    boolean wheelVisible;
    String keyPressedPath;
    String delKeyPressedPath;
    LinearLayout bottomLayout;
    TextView backgroundTabText;
    String sideKeyPressedPath;
    private TextView titleLabel;
    TextView keyTabText;
    String dotKeyPressedPath;
    ImageView topBarView;
    TextView fontTabText;
    String spaceKeyPressedPath;
    TextView effectTabText;
    String keyUnpressedPath;
    TouchableFloatingActionButton floatingButton;
    String delKeyUnpressedPath;
    TextView soundTabText;
    String sideKeyUnpressedPath;
    RelativeLayout previewContainer;
    String dotKeyUnpressedPath;
    RelativeLayout keyboardContainer;

    @SuppressLint("WrongConstant")
    public void applyTheme() {
        Bitmap bitmap;
        String subFolder = "";

        if (editMode) {
            String themeType = fromTheme;
            // A diy theme keeps its stored keyboard height. All others get a third of the screen
            // height, for example 2400 px tall gives 800.
            resizeLayouts(
                (themeType != null && themeType.equals("diy"))
                    ? currentItem.keyboardHeight
                    : displayMetrics.heightPixels / 3
            );
            if (themeType != null && themeType.equals("static")) {
                // -1 is 0xFFFFFFFF, opaque white.
                titleLabel.setTextColor(-1);
            } else if (themeType != null && themeType.equals("online")) {
                try {
                    // An online theme is a separately installed package whose resources are read
                    // here. Concatenating with "" turns a null package name into the string
                    // "null", so that case ends in NameNotFoundException and the title color stays
                    // unchanged.
                    Resources res = getPackageManager().getResourcesForApplication(selectedTheme.getThemePackage() + "");
                    // hint_color is a color string in the theme package, for example "#FFFFFF",
                    // parsed into an ARGB int.
                    titleLabel.setTextColor(
                        Color.parseColor(
                            res.getString(res.getIdentifier("hint_color", "string", selectedTheme.getThemePackage()))
                        )
                    );
                } catch (PackageManager.NameNotFoundException e) {
                }
            } else if (themeType != null && themeType.equals("sdcard")) {
                // Both file-based sources read the same config file under customThemePath. sdcard
                // and diy differ only in which parser handles the JSON.
                parseHintColors(readConfigJson(customThemePath));
            } else {
                parseDiyHintColor(readConfigJson(customThemePath));
            }
            // Only static themes force white text colors. Online themes take theme_color from
            // their package, and the rest come from the config file.
            if (themeType == null || !themeType.equals("static")) {
                if (themeType != null && themeType.equals("online")) {
                    try {
                        Resources res = getPackageManager().getResourcesForApplication(selectedTheme.getThemePackage() + "");
                        setTextColors(Color.parseColor(
                            res.getString(
                                res.getIdentifier("theme_color", "string", selectedTheme.getThemePackage())
                            )
                        ));
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                } else if (themeType != null && themeType.equals("sdcard")) {
                    parseTextColors(readConfigJson(customThemePath));
                } else {
                    parseTextColor(readConfigJson(customThemePath));
                }
            } else {
                setTextColors(-1);
            }
        } else {
            resizeLayouts(displayMetrics.heightPixels / 3);
            titleLabel.setTextColor(-1);
            setTextColors(-1);
        }
        // Writes pending preference edits synchronously before the font and background steps
        // start.
        prefsEditor.commit();

        if (editMode) {
            // From here on fromTheme is dereferenced directly, so edit mode requires it to be set.
            // Only the block above tolerates a null value, which it treats as diy for colors.
            if (fromTheme.equals("static")) {
                setPreviewTextColor(-1);
            } else if (fromTheme.equals("online")) {
                try {
                    Resources res = getPackageManager().getResourcesForApplication(selectedTheme.getThemePackage() + "");
                    String fontFileName = res.getString(
                        res.getIdentifier("font_path", "string", selectedTheme.getThemePackage())
                    );
                    // The font folder is created first so that a font downloaded later has
                    // somewhere to land.
                    String fontStylePath = StoragePaths.getFilePath() + StoragePaths.fontStyleFolder;
                    File fontDir = new File(fontStylePath);
                    if (!fontDir.exists()) {
                        new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder).mkdirs();
                    }
                    // A font already in the folder is used at once. Otherwise DownloadFontTask is
                    // started, and the preview keeps its current typeface for now.
                    if (new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + fontFileName).exists()) {
                        customTypeface = Typeface.createFromFile(
                            new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + fontFileName)
                        );
                        applyTypeface(customTypeface);
                    } else {
                        new DownloadFontTask(fontFileName).execute();
                    }
                    // Any exception in this block, such as a missing resource or an unparsable
                    // color, is caught, and the preview text color stays as it was.
                    setPreviewTextColor(
                        Color.parseColor(
                            res.getString(res.getIdentifier("hint_color", "string", selectedTheme.getThemePackage()))
                        )
                    );
                } catch (Exception e) {
                }
            } else if (fromTheme.equals("sdcard")) {
                setPreviewTextColor(selectedTheme.textColor);
                titleLabel.setTextColor(selectedTheme.textColor);
                try {
                    // If the font at fontPath cannot be loaded, Typeface.DEFAULT is used, so the
                    // preview always receives a typeface.
                    customTypeface = Typeface.createFromFile(new File(fontPath));
                    Log.w("msg", "fontStyle=-=" + customTypeface);
                    applyTypeface(customTypeface);
                } catch (Exception e) {
                    customTypeface = Typeface.DEFAULT;
                    Log.w("msg", "fontStyle=-=" + customTypeface);
                    applyTypeface(customTypeface);
                }
            } else {
                applyFont(readConfigJson(customThemePath));
            }
        }

        if (!editMode) {
            // prepareThemeFiles runs only after the grant callback. A denial reaches
            // onPermissionResult, which does nothing.
            PermissionDialogHelper.PermissionResultCallback permCallback =
                new PermissionDialogHelper.PermissionResultCallback() {
                    @Override
                    public void onPermissionResult(boolean granted) { }

                    @Override
                    public void onPermissionGranted() {
                        prepareThemeFiles();
                    }
                };
            String[] perms = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            };
            PermissionDialogHelper.requestPermission(this, permCallback, perms);
        }

        if (editMode) {
            // Copies the stored onlineTheme value into KeyboardSettings before the background is
            // chosen.
            KeyboardSettings.onlineTheme = getPrefString("onlineTheme");
            Log.w("msg", "fromTheme-= " + fromTheme);
            if (!fromTheme.equals("static")) {
                if (fromTheme.equals("online")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int widthPixels = metrics.widthPixels;
                    int heightPixels = metrics.heightPixels;
                    Resources themeRes = null;
                    try {
                        themeRes = getPackageManager().getResourcesForApplication("" + selectedTheme.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    int rawId = themeRes.getIdentifier("keyboard_image", "raw", "" + selectedTheme.packageName);
                    // The sample size is computed from the screen width and a dimension resource
                    // of this app. inJustDecodeBounds is set false so the decodes below return
                    // pixels.
                    options.inSampleSize = KeyboardSettings.calculateInSampleSize(options, widthPixels,
                        (int) getResources().getDimension(2131165452));
                    options.inJustDecodeBounds = false;
                    // getIdentifier returns 0 when the package has no raw keyboard_image. The
                    // static drawable is then tried, and if that is absent too, the background is
                    // left untouched.
                    if (rawId == 0) {
                        if (themeRes.getIdentifier("keyboard_image", "drawable", "" + selectedTheme.packageName) != 0) {
                            Bitmap scaled = Bitmap.createScaledBitmap(
                                BitmapFactory.decodeResource(themeRes,
                                    themeRes.getIdentifier("keyboard_image", "drawable", "" + selectedTheme.packageName),
                                    options),
                                heightPixels, (int) getResources().getDimension(2131165454), false);
                            keyboardBackground.setImageBitmap(scaled);
                            keyboardBackgroundBitmap = scaled;
                        }
                    } else {
                        // An animated background ships as a raw GIF; it is copied to storage and loaded from that file
                        final String gifPath = StoragePaths.getFilePath() + "/" + selectedTheme.packageName + ".keyboard_image.gif";
                        File gifFile = new File(gifPath);
                        InputStream rawStream = null;
                        FileOutputStream outStream = null;
                        try {
                            rawStream = themeRes.openRawResource(
                                themeRes.getIdentifier("keyboard_image", "raw", "" + selectedTheme.packageName));
                            outStream = new FileOutputStream(gifFile.getAbsolutePath());
                            byte[] buffer = new byte[1024];
                            int read;
                            // Copies the raw resource in 1024-byte chunks. read returns -1 at end
                            // of stream, which ends the loop.
                            while ((read = rawStream.read(buffer)) > 0) {
                                outStream.write(buffer, 0, read);
                            }
                            rawStream.close();
                            outStream.close();
                        } catch (Exception e) {
                        } catch (Throwable t) {
                            try {
                                rawStream.close();
                                outStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            throw t;
                        }
                        String themePackage = "" + selectedTheme.packageName;
                        try {
                            // The static drawable is shown first while the GIF loads. If it cannot
                            // be decoded, the default keyboard color fills the view instead.
                            keyboardBackground.setImageBitmap(BitmapFactory.decodeResource(themeRes,
                                themeRes.getIdentifier("keyboard_image", "drawable", themePackage), options));
                        } catch (Exception e) {
                            ErrorLog.log("Error in load keyboard background", e);
                            keyboardBackground.setBackgroundColor(KeyboardSettings.defaultKeyboardColor);
                        }
                        // The GIF is loaded 100 ms later on this thread's looper, from the file
                        // written above and passed as a file URI.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String uriString = String.valueOf(Uri.fromFile(new File(gifPath)));
                                GlideTaskParams<ImageView> params = new GlideTaskParams<>(keyboardBackground, "" + uriString);
                                params.setListener(new IDrawableLoaderTaskListener<ImageView, Drawable>() {
                                    @Override
                                    public void failure(ImageView view, Drawable drawable) {}

                                    @Override
                                    public void success(ImageView view, Drawable drawable) {
                                        view.setImageDrawable(drawable);
                                    }
                                });
                                GifLoader.loadGif(CreateThemeActivity.this.getApplicationContext(), params);
                            }
                        }, 100L);
                    }
                } else if (!fromTheme.equals("sdcard")) {
                    ThemeItem item = currentItem;
                    // setImageResource(0) clears any earlier image so it does not cover the solid
                    // color.
                    if (item.useColorBackground) {
                        keyboardBackground.setImageResource(0);
                        keyboardBackground.setBackgroundColor(currentItem.backgroundColor);
                    } else {
                        try {
                            String backgroundPath = item.backgroundPath;
                            // A null backgroundPath also takes the delayed branch. There, new
                            // File(null) throws NullPointerException, the catch inside run
                            // swallows it, and the background is left as it was.
                            if (backgroundPath != null && !backgroundPath.endsWith(".gif")) {
                                u2.c_2.w(this).b().J0(Uri.fromFile(new File(currentItem.backgroundPath))).f(j_2.b)
                                    .n0(true).G0(keyboardBackground);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String uriString = String.valueOf(
                                                Uri.fromFile(new File(CreateThemeActivity.this.currentItem.backgroundPath)));
                                            GlideTaskParams<ImageView> params = new GlideTaskParams<>(keyboardBackground, "" + uriString);
                                            params.setListener(new IDrawableLoaderTaskListener<ImageView, Drawable>() {
                                                @Override
                                                public void failure(ImageView view, Drawable drawable) {}

                                                @Override
                                                public void success(ImageView view, Drawable drawable) {
                                                    view.setImageDrawable(drawable);
                                                }
                                            });
                                            GifLoader.loadGif(CreateThemeActivity.this.getApplicationContext(), params);
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 100L);
                            }
                        } catch (Exception e) {
                            // Any exception while choosing the background falls back to the item's
                            // image path.
                            u2.c_2.w(this).b().J0(Uri.fromFile(new File(currentItem.getImagePath()))).f(j_2.b)
                                .n0(true).G0(keyboardBackground);
                        }
                    }
                } else {
                    try {
                        String backgroundPath = selectedTheme.backgroundPath;
                        if (backgroundPath != null) {
                            // Prefers an animated sibling of the stored background. For example,
                            // /t/bg.webp is checked as /t/bg.gif. A path without .webp is
                            // unchanged by replace, so the exists check then finds the original
                            // file and loads it through the first call.
                            String gifPath = backgroundPath.replace(".webp", ".gif");
                            if (new File(gifPath).exists()) {
                                u2.c_2.w(this).i(Uri.fromFile(new File(gifPath))).f(j_2.b)
                                    .n0(true).G0(keyboardBackground);
                            } else {
                                u2.c_2.w(this).b().J0(Uri.fromFile(new File(selectedTheme.backgroundPath))).f(j_2.b)
                                    .n0(true).G0(keyboardBackground);
                            }
                        }
                    } catch (Exception e) {
                        // Bundled asset background used when the sdcard background cannot be
                        // loaded.
                        u2.c_2.w(instance).b().N0("file:///android_asset/background/keyboard_bg11.jpg")
                            .n0(true).G0(keyboardBackground);
                    }
                }
            } else {
                // Static themes always use the bundled asset background.
                u2.c_2.w(instance).b().N0("file:///android_asset/background/keyboard_bg11.jpg")
                    .n0(true).G0(keyboardBackground);
            }
        }

        // Everything below needs edit mode; outside it the method ends here.
        if (!editMode) {
            return;
        }

        // Static themes use entry 0 of each KeypadKIME resource array. All letter keys share one
        // image; dot and comma share the dot key image; number, enter, delete and shift share the
        // side key image. The return skips the bitmap and patch setters at the end.
        if (fromTheme.equals("static")) {
            backgroundDrawable = getResources().getDrawable(KeypadKIME.popupBackgrounds[0]);
            topBackground = getResources().getDrawable(KeypadKIME.topBackgrounds[0]);
            topBarView.setBackground(topBackground);
            keyQ.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyW.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyE.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyR.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyT.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyY.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyU.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyI.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyO.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyP.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyA.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyS.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyD.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyF.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyG.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyH.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyJ.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyK.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyL.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyZ.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyX.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyC.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyB.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyN.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyM.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyV.setImageResource(KeypadKIME.keyBackgrounds[0]);
            menuIconView.setImageResource(KeypadKIME.menuIcons[0]);
            stickerIconView.setImageResource(KeypadKIME.stickerIcons[0]);
            voiceIconView.setImageResource(KeypadKIME.voiceIcons[0]);
            fancyIconView.setImageResource(KeypadKIME.fancyIcons[0]);
            zoomIconView.setImageResource(KeypadKIME.zoomIcons[0]);
            gifIconView.setImageResource(KeypadKIME.gifIcons[0]);
            emojiIconView.setImageResource(KeypadKIME.emojiIcons[0]);
            artIconView.setImageResource(KeypadKIME.artIcons[0]);
            keyboardIconView.setImageResource(KeypadKIME.keyboardIcons[0]);
            dotKey.setImageResource(KeypadKIME.dotKeyBackgrounds[0]);
            commaKey.setImageResource(KeypadKIME.dotKeyBackgrounds[0]);
            numberKey.setImageResource(KeypadKIME.sideKeyBackgrounds[0]);
            enterKey.setImageResource(KeypadKIME.sideKeyBackgrounds[0]);
            deleteKey.setImageResource(KeypadKIME.sideKeyBackgrounds[0]);
            shiftKey.setImageResource(KeypadKIME.sideKeyBackgrounds[0]);
            spaceKey.setImageResource(KeypadKIME.spaceKeyBackgrounds[0]);
            return;
        }
        if (fromTheme.equals("online")) {
            // An empty package name takes the else branch and uses only bundled resources.
            if (selectedTheme.getThemePackage().length() > 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                // If the theme package is not installed, res stays null and every lookup below
                // throws. Each asset then falls back on its own to the bundled resource in its
                // catch, so one missing asset never blocks the others.
                Resources res = null;
                try {
                    res = instance.getPackageManager().getResourcesForApplication(selectedTheme.getThemePackage() + "");
                } catch (PackageManager.NameNotFoundException e) {
                }
                try {
                    // A popup_bg that cannot be found makes getDrawable throw, which selects the
                    // bundled popup background.
                    backgroundDrawable = selectedTheme.getThemePackage().length() > 0
                        ? res.getDrawable(res.getIdentifier("popup_bg", "drawable", selectedTheme.getThemePackage() + ""))
                        : getResources().getDrawable(KeypadKIME.popupBackgrounds[0]);
                } catch (Exception e) {
                    backgroundDrawable = getResources().getDrawable(KeypadKIME.popupBackgrounds[0]);
                }
                try {
                    topBackground = selectedTheme.getThemePackage().length() > 0
                        ? res.getDrawable(res.getIdentifier("top_bg", "drawable", selectedTheme.getThemePackage() + ""))
                        : getResources().getDrawable(KeypadKIME.topBackgrounds[0]);
                    topBarView.setBackground(topBackground);
                } catch (Exception e) {
                    topBackground = getResources().getDrawable(KeypadKIME.topBackgrounds[0]);
                    topBarView.setBackground(topBackground);
                }
                try {
                    bitmap = selectedTheme.getThemePackage().length() > 0
                        ? BitmapFactory.decodeResource(res, res.getIdentifier("key_unpresed", "drawable", selectedTheme.getThemePackage() + ""), opts)
                        : BitmapFactory.decodeResource(instance.getResources(), 2131233045);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233045);
                }
                keyUnpressedBitmap = bitmap;
                try {
                    bitmap = selectedTheme.getThemePackage().length() > 0
                        ? BitmapFactory.decodeResource(res, res.getIdentifier("key_presed", "drawable", selectedTheme.getThemePackage() + ""), opts)
                        : BitmapFactory.decodeResource(instance.getResources(), 2131233044);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233044);
                }
                keyPressedBitmap = bitmap;
                try {
                    bitmap = selectedTheme.getThemePackage().length() > 0
                        ? BitmapFactory.decodeResource(res, res.getIdentifier("ic_menu11", "drawable", selectedTheme.getThemePackage() + ""), opts)
                        : BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.menuIcons[0]);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.menuIcons[0]);
                }
                menuIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_emoji11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.emojiIcons[0]);
                }
                emojiIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_sticker11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.stickerIcons[0]);
                }
                stickerIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_glf11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.gifIcons[0]);
                }
                gifIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_art11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.artIcons[0]);
                }
                artIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_voice11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.voiceIcons[0]);
                }
                voiceIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_fancy11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.fancyIcons[0]);
                }
                fancyIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_zoom11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.zoomIcons[0]);
                }
                zoomIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_keyboard11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.keyboardIcons[0]);
                }
                keyboardIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("dotkey_unpresed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231047);
                }
                dotKeyUnpressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("dotkey_presed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231046);
                }
                dotKeyPressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("delkey_unpresed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231021);
                }
                delKeyUnpressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("delkey_presed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231020);
                }
                delKeyPressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("sidekey_unpresed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233362);
                }
                sideKeyUnpressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("sidekey_presed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233361);
                }
                sideKeyPressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("spacekey_unpresed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233371);
                }
                spaceKeyUnpressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("spacekey_presed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233370);
                }
                spaceKeyPressedBitmap = bitmap;
            } else {
                // Bundled defaults for every key state and icon, so no field below is left from a
                // previous theme.
                keyUnpressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233045);
                dotKeyUnpressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231047);
                delKeyUnpressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231021);
                delKeyPressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231020);
                sideKeyUnpressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233362);
                sideKeyPressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233361);
                spaceKeyUnpressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233371);
                spaceKeyPressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233370);
                backgroundDrawable = getResources().getDrawable(KeypadKIME.popupBackgrounds[0]);
                topBackground = getResources().getDrawable(KeypadKIME.topBackgrounds[0]);
                topBarView.setBackground(topBackground);
                bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233044);
                keyPressedBitmap = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.menuIcons[0]);
                menuIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.emojiIcons[0]);
                emojiIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.stickerIcons[0]);
                stickerIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.gifIcons[0]);
                gifIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.artIcons[0]);
                artIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.voiceIcons[0]);
                voiceIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.fancyIcons[0]);
                fancyIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.zoomIcons[0]);
                zoomIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.keyboardIcons[0]);
                keyboardIcon = bitmap;
            }
            // The online branch never assigns the nine-patch fields, so a keyUnpressedPatch left
            // by an earlier diy or folder-based call on this activity still selects
            // setThemePatches. It then draws with those older patches instead of the bitmaps
            // decoded just above.
            if (keyUnpressedPatch == null) {
                setThemeBitmaps(keyUnpressedBitmap, menuIcon, stickerIcon, voiceIcon, fancyIcon, zoomIcon, gifIcon, emojiIcon, artIcon, keyboardIcon, dotKeyUnpressedBitmap, delKeyUnpressedBitmap, sideKeyUnpressedBitmap, spaceKeyUnpressedBitmap);
            } else {
                setThemePatches(keyUnpressedPatch, menuIcon, stickerIcon, voiceIcon, fancyIcon, zoomIcon, gifIcon, emojiIcon, artIcon, keyboardIcon, dotKeyUnpressedPatch, delKeyUnpressedPatch, sideKeyUnpressedPatch, spaceKeyUnpressedPatch);
            }
        } else if (fromTheme.equals("diy")) {

            // For every asset in a diy folder, a nine-patch file (.9.png) is preferred over a
            // plain .png with the same base name.
            if (new File(themeFolderPath + "/popup_bg.9.png").exists()) {
                backgroundDrawable = NinePatchUtils.createDrawable(
                    getResources(),
                    BitmapFactory.decodeFile(themeFolderPath + "/popup_bg.9.png"),
                    "popup_bg.9.png"
                );
            } else {
                backgroundDrawable = Drawable.createFromPath(themeFolderPath + "/popup_bg.png");
            }
            if (new File(themeFolderPath + "/top_bg.9.png").exists()) {
                topBackground = NinePatchUtils.createDrawable(
                    getResources(),
                    BitmapFactory.decodeFile(themeFolderPath + "/top_bg.9.png"),
                    "top_bg.9.png"
                );
            } else {
                topBackground = Drawable.createFromPath(themeFolderPath + "/top_bg.png");
            }
            topBarView.setBackground(topBackground);

            StringBuilder keyUnpressedBuilder = new StringBuilder().append(themeFolderPath);
            // The existence check and the final path use the same builder contents. The suffix is
            // appended only after the check, so the decoded file is the one that was tested.
            String keyUnpressedFile = new File(keyUnpressedBuilder.toString() + "/key_unpresed.9.png").exists()
                ? "/key_unpresed.9.png"
                : "/key_unpresed.png";
            keyUnpressedBuilder.append(keyUnpressedFile);
            try {
                // The chosen path is stored in keyUnpressedPath as part of the call. If decoding
                // or patch creation throws, the bitmap and patch fields keep whatever they held
                // before rather than being cleared. The same holds for every key image below.
                keyUnpressedBitmap = BitmapFactory.decodeFile(keyUnpressedPath = keyUnpressedBuilder.toString());
                keyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    keyUnpressedBitmap,
                    "key_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder keyPressedBuilder = new StringBuilder().append(themeFolderPath);
            String keyPressedFile = new File(keyPressedBuilder.toString() + "/key_presed.9.png").exists()
                ? "/key_presed.9.png"
                : "/key_presed.png";
            keyPressedBuilder.append(keyPressedFile);
            try {
                keyPressedBitmap = BitmapFactory.decodeFile(keyPressedPath = keyPressedBuilder.toString());
                keyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    keyPressedBitmap,
                    "key_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder dotUnpressedBuilder = new StringBuilder().append(themeFolderPath);
            String dotUnpressedFile = new File(dotUnpressedBuilder.toString() + "/dotkey_unpresed.9.png")
                .exists() ? "/dotkey_unpresed.9.png" : "/dotkey_unpresed.png";
            dotUnpressedBuilder.append(dotUnpressedFile);
            try {
                dotKeyUnpressedBitmap = BitmapFactory.decodeFile(dotKeyUnpressedPath = dotUnpressedBuilder.toString());
                dotKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    dotKeyUnpressedBitmap,
                    "dotkey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder dotPressedBuilder = new StringBuilder().append(themeFolderPath);
            String dotPressedFile = new File(dotPressedBuilder.toString() + "/dotkey_presed.9.png")
                .exists() ? "/dotkey_presed.9.png" : "/dotkey_presed.png";
            dotPressedBuilder.append(dotPressedFile);
            try {
                dotKeyPressedBitmap = BitmapFactory.decodeFile(dotKeyPressedPath = dotPressedBuilder.toString());
                dotKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    dotKeyPressedBitmap,
                    "dotkey_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder delUnpressedBuilder = new StringBuilder().append(themeFolderPath);
            String delUnpressedFile = new File(delUnpressedBuilder.toString() + "/delkey_unpresed.9.png")
                .exists() ? "/delkey_unpresed.9.png" : "/delkey_unpresed.png";
            delUnpressedBuilder.append(delUnpressedFile);
            try {
                delKeyUnpressedBitmap = BitmapFactory.decodeFile(delKeyUnpressedPath = delUnpressedBuilder.toString());
                delKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    delKeyUnpressedBitmap,
                    "delkey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder delPressedBuilder = new StringBuilder().append(themeFolderPath);
            String delPressedFile = new File(delPressedBuilder.toString() + "/delkey_presed.9.png")
                .exists() ? "/delkey_presed.9.png" : "/delkey_presed.png";
            delPressedBuilder.append(delPressedFile);
            try {
                delKeyPressedBitmap = BitmapFactory.decodeFile(delKeyPressedPath = delPressedBuilder.toString());
                delKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    delKeyPressedBitmap,
                    "delkey_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder sideUnpressedBuilder = new StringBuilder().append(themeFolderPath);
            String sideUnpressedFile = new File(sideUnpressedBuilder.toString() + "/sidekey_unpresed.9.png")
                .exists() ? "/sidekey_unpresed.9.png" : "/sidekey_unpresed.png";
            sideUnpressedBuilder.append(sideUnpressedFile);
            try {
                sideKeyUnpressedBitmap = BitmapFactory.decodeFile(sideKeyUnpressedPath = sideUnpressedBuilder.toString());
                sideKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    sideKeyUnpressedBitmap,
                    "sidekey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder sidePressedBuilder = new StringBuilder().append(themeFolderPath);
            String sidePressedFile = new File(sidePressedBuilder.toString() + "/sidekey_presed.9.png")
                .exists() ? "/sidekey_presed.9.png" : "/sidekey_presed.png";
            sidePressedBuilder.append(sidePressedFile);
            try {
                sideKeyPressedBitmap = BitmapFactory.decodeFile(sideKeyPressedPath = sidePressedBuilder.toString());
                sideKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    sideKeyPressedBitmap,
                    "sidekey_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder spaceUnpressedBuilder = new StringBuilder().append(themeFolderPath);
            String spaceUnpressedFile = new File(spaceUnpressedBuilder.toString() + "/spacekey_unpresed.9.png")
                .exists() ? "/spacekey_unpresed.9.png" : "/spacekey_unpresed.png";
            spaceUnpressedBuilder.append(spaceUnpressedFile);
            try {
                spaceKeyUnpressedBitmap = BitmapFactory.decodeFile(spaceKeyUnpressedPath = spaceUnpressedBuilder.toString());
                spaceKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    spaceKeyUnpressedBitmap,
                    "spacekey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder spacePressedBuilder = new StringBuilder().append(themeFolderPath);
            String spacePressedFile = new File(spacePressedBuilder.toString() + "/spacekey_presed.9.png")
                .exists() ? "/spacekey_presed.9.png" : "/spacekey_presed.png";
            spacePressedBuilder.append(spacePressedFile);
            try {
                spaceKeyPressedBitmap = BitmapFactory.decodeFile(spaceKeyPressedPath = spacePressedBuilder.toString());
                spaceKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    spaceKeyPressedBitmap,
                    "spacekey_presed.9.png"
                );
            } catch (Exception e) {
            }

            // A diy icon file that cannot be opened is replaced by the bundled icon at index 0.
            String topIconPath = themeFolderPath + "/ic_menu.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(topIconPath));
                menuIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.menuIcons[0]);
                menuIcon = bitmap;
            }

            String emojiIconPath = themeFolderPath + "/ic_emoji.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(emojiIconPath));
                emojiIcon = bitmap;
            } catch (FileNotFoundException e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.emojiIcons[0]);
                emojiIcon = bitmap;
            }

            String stickerIconPath = themeFolderPath + "/ic_sticker.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(stickerIconPath));
                stickerIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.stickerIcons[0]);
                stickerIcon = bitmap;
            }

            // The file is named ic_glf.png. A file with any other name falls back to the bundled
            // GIF icon.
            String gifIconPath = themeFolderPath + "/ic_glf.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(gifIconPath));
                gifIcon = bitmap;
            } catch (FileNotFoundException e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.gifIcons[0]);
                gifIcon = bitmap;
            }

            String artIconPath = themeFolderPath + "/ic_art.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(artIconPath));
                artIcon = bitmap;
            } catch (FileNotFoundException e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.artIcons[0]);
                artIcon = bitmap;
            }

            String voiceIconPath = themeFolderPath + "/ic_voice.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(voiceIconPath));
                voiceIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.voiceIcons[0]);
                voiceIcon = bitmap;
            }

            String fancyIconPath = themeFolderPath + "/ic_fancy.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(fancyIconPath));
                fancyIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.fancyIcons[0]);
                fancyIcon = bitmap;
            }

            String zoomIconPath = themeFolderPath + "/ic_zoom.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(zoomIconPath));
                zoomIcon = bitmap;
            } catch (FileNotFoundException e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.zoomIcons[0]);
                zoomIcon = bitmap;
            }

            String keyboardIconPath = themeFolderPath + "/ic_keyboard.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(keyboardIconPath));
                keyboardIcon = bitmap;
            } catch (FileNotFoundException e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.keyboardIcons[0]);
                keyboardIcon = bitmap;
            }
            try {
                // keyUnpressedPatch decides between the two setters. Exceptions from either setter
                // are caught here so the tint step below still runs.
                if (keyUnpressedPatch == null) {
                    setThemeBitmaps(keyUnpressedBitmap, menuIcon, stickerIcon, voiceIcon, fancyIcon, zoomIcon, gifIcon, emojiIcon, artIcon, keyboardIcon, dotKeyUnpressedBitmap, delKeyUnpressedBitmap, sideKeyUnpressedBitmap, spaceKeyUnpressedBitmap);
                } else {
                    setThemePatches(keyUnpressedPatch, menuIcon, stickerIcon, voiceIcon, fancyIcon, zoomIcon, gifIcon, emojiIcon, artIcon, keyboardIcon, dotKeyUnpressedPatch, delKeyUnpressedPatch, sideKeyUnpressedPatch, spaceKeyUnpressedPatch);
                }
            } catch (Exception e) {
                try {
                    boolean tintIcons = currentItem.tintIcons;
                } catch (Exception ignored) {
                }
            }
            // Applied after the setter calls so that the bundled icons, tinted last, are what
            // these nine views show. SRC_IN keeps each icon's alpha and replaces its color; for
            // example, an iconColor of 0xFFFF0000 gives solid red glyphs.
            if (currentItem.tintIcons) {
                menuIconView.setImageResource(KeypadKIME.menuIcons[0]);
                emojiIconView.setImageResource(KeypadKIME.emojiIcons[0]);
                stickerIconView.setImageResource(KeypadKIME.stickerIcons[0]);
                gifIconView.setImageResource(KeypadKIME.gifIcons[0]);
                artIconView.setImageResource(KeypadKIME.artIcons[0]);
                voiceIconView.setImageResource(KeypadKIME.voiceIcons[0]);
                fancyIconView.setImageResource(KeypadKIME.fancyIcons[0]);
                keyboardIconView.setImageResource(KeypadKIME.keyboardIcons[0]);
                zoomIconView.setImageResource(KeypadKIME.zoomIcons[0]);
                menuIconView.setColorFilter(new PorterDuffColorFilter(currentItem.iconColor, PorterDuff.Mode.SRC_IN));
                emojiIconView.setColorFilter(new PorterDuffColorFilter(currentItem.iconColor, PorterDuff.Mode.SRC_IN));
                stickerIconView.setColorFilter(new PorterDuffColorFilter(currentItem.iconColor, PorterDuff.Mode.SRC_IN));
                gifIconView.setColorFilter(new PorterDuffColorFilter(currentItem.iconColor, PorterDuff.Mode.SRC_IN));
                artIconView.setColorFilter(new PorterDuffColorFilter(currentItem.iconColor, PorterDuff.Mode.SRC_IN));
                voiceIconView.setColorFilter(new PorterDuffColorFilter(currentItem.iconColor, PorterDuff.Mode.SRC_IN));
                fancyIconView.setColorFilter(new PorterDuffColorFilter(currentItem.iconColor, PorterDuff.Mode.SRC_IN));
                zoomIconView.setColorFilter(new PorterDuffColorFilter(currentItem.iconColor, PorterDuff.Mode.SRC_IN));
                keyboardIconView.setColorFilter(new PorterDuffColorFilter(currentItem.iconColor, PorterDuff.Mode.SRC_IN));
            }
        } else {
            // Key images are read from the density-specific subfolder when the theme provides one
            String densityDrawableFolder = AppUtils.getDrawableFolderForDensity(getApplicationContext());
            // The folder string is appended with no separator, so the value returned for the
            // density must carry its own leading slash. If that folder does not exist, subFolder
            // stays empty and every file below is read straight from themeFolderPath.
            if (new File(themeFolderPath + densityDrawableFolder).exists()) {
                subFolder = densityDrawableFolder;
            }
            StringBuilder popupPath = new StringBuilder();
            popupPath.append(themeFolderPath);
            popupPath.append(subFolder);
            // append changes the builder in place. The path passed to decodeFile is therefore the
            // same one whose existence was just checked.
            if (new File(popupPath.toString() + "/popup_bg.9.png").exists()) {
                backgroundDrawable = NinePatchUtils.createDrawable(
                    getResources(),
                    BitmapFactory.decodeFile(popupPath.append("/popup_bg.9.png").toString()),
                    "popup_bg.9.png"
                );
            } else {
                backgroundDrawable = Drawable.createFromPath(popupPath.append("/popup_bg.png").toString());
            }

            StringBuilder topBarPath = new StringBuilder();
            topBarPath.append(themeFolderPath);
            topBarPath.append(subFolder);
            if (new File(topBarPath.toString() + "/top_bg.9.png").exists()) {
                topBackground = NinePatchUtils.createDrawable(
                    getResources(),
                    BitmapFactory.decodeFile(topBarPath.append("/top_bg.9.png").toString()),
                    "top_bg.9.png"
                );
            } else {
                topBackground = Drawable.createFromPath(topBarPath.append("/top_bg.png").toString());
            }
            topBarView.setBackground(topBackground);

            StringBuilder keyUnpressedBuilder = new StringBuilder();
            keyUnpressedBuilder.append(themeFolderPath);
            keyUnpressedBuilder.append(subFolder);
            String suffix = new File(keyUnpressedBuilder.toString() + "/key_unpresed.9.png").exists() ? "/key_unpresed.9.png" : "/key_unpresed.png";
            keyUnpressedBuilder.append(suffix);
            try {
                keyUnpressedBitmap = BitmapFactory.decodeFile(keyUnpressedPath = keyUnpressedBuilder.toString());
                keyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    keyUnpressedBitmap,
                    "key_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder keyPressedBuilder = new StringBuilder();
            keyPressedBuilder.append(themeFolderPath);
            keyPressedBuilder.append(subFolder);
            String keyPressedSuffix = new File(keyPressedBuilder.toString() + "/key_presed.9.png").exists() ? "/key_presed.9.png" : "/key_presed.png";
            keyPressedBuilder.append(keyPressedSuffix);
            try {
                keyPressedBitmap = BitmapFactory.decodeFile(keyPressedPath = keyPressedBuilder.toString());
                keyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    keyPressedBitmap,
                    "key_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder dotUnpressedBuilder = new StringBuilder();
            dotUnpressedBuilder.append(themeFolderPath);
            dotUnpressedBuilder.append(subFolder);
            String dotUnpressedSuffix = new File(dotUnpressedBuilder.toString() + "/dotkey_unpresed.9.png").exists() ? "/dotkey_unpresed.9.png" : "/dotkey_unpresed.png";
            dotUnpressedBuilder.append(dotUnpressedSuffix);
            try {
                dotKeyUnpressedBitmap = BitmapFactory.decodeFile(dotKeyUnpressedPath = dotUnpressedBuilder.toString());
                dotKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    dotKeyUnpressedBitmap,
                    "dotkey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder dotPressedBuilder = new StringBuilder();
            dotPressedBuilder.append(themeFolderPath);
            dotPressedBuilder.append(subFolder);
            String dotPressedSuffix = new File(dotPressedBuilder.toString() + "/dotkey_presed.9.png").exists() ? "/dotkey_presed.9.png" : "/dotkey_presed.png";
            dotPressedBuilder.append(dotPressedSuffix);
            try {
                dotKeyPressedBitmap = BitmapFactory.decodeFile(dotKeyPressedPath = dotPressedBuilder.toString());
                dotKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    dotKeyPressedBitmap,
                    "dotkey_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder delUnpressedBuilder = new StringBuilder();
            delUnpressedBuilder.append(themeFolderPath);
            delUnpressedBuilder.append(subFolder);
            String delUnpressedSuffix = new File(delUnpressedBuilder.toString() + "/delkey_unpresed.9.png").exists() ? "/delkey_unpresed.9.png" : "/delkey_unpresed.png";
            delUnpressedBuilder.append(delUnpressedSuffix);
            try {
                delKeyUnpressedBitmap = BitmapFactory.decodeFile(delKeyUnpressedPath = delUnpressedBuilder.toString());
                delKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    delKeyUnpressedBitmap,
                    "delkey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder delPressedBuilder = new StringBuilder();
            delPressedBuilder.append(themeFolderPath);
            delPressedBuilder.append(subFolder);
            String delPressedSuffix = new File(delPressedBuilder.toString() + "/delkey_presed.9.png").exists() ? "/delkey_presed.9.png" : "/delkey_presed.png";
            delPressedBuilder.append(delPressedSuffix);
            try {
                delKeyPressedBitmap = BitmapFactory.decodeFile(delKeyPressedPath = delPressedBuilder.toString());
                delKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    delKeyPressedBitmap,
                    "delkey_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder sideUnpressedBuilder = new StringBuilder();
            sideUnpressedBuilder.append(themeFolderPath);
            sideUnpressedBuilder.append(subFolder);
            String sideUnpressedSuffix = new File(sideUnpressedBuilder.toString() + "/sidekey_unpresed.9.png").exists() ? "/sidekey_unpresed.9.png" : "/sidekey_unpresed.png";
            sideUnpressedBuilder.append(sideUnpressedSuffix);
            try {
                sideKeyUnpressedBitmap = BitmapFactory.decodeFile(sideKeyUnpressedPath = sideUnpressedBuilder.toString());
                sideKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    sideKeyUnpressedBitmap,
                    "sidekey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder sidePressedBuilder = new StringBuilder();
            sidePressedBuilder.append(themeFolderPath);
            sidePressedBuilder.append(subFolder);
            String sidePressedSuffix = new File(sidePressedBuilder.toString() + "/sidekey_presed.9.png").exists() ? "/sidekey_presed.9.png" : "/sidekey_presed.png";
            sidePressedBuilder.append(sidePressedSuffix);
            try {
                sideKeyPressedBitmap = BitmapFactory.decodeFile(sideKeyPressedPath = sidePressedBuilder.toString());
                sideKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    sideKeyPressedBitmap,
                    "sidekey_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder spaceUnpressedBuilder = new StringBuilder();
            spaceUnpressedBuilder.append(themeFolderPath);
            spaceUnpressedBuilder.append(subFolder);
            String spaceUnpressedSuffix = new File(spaceUnpressedBuilder.toString() + "/spacekey_unpresed.9.png").exists() ? "/spacekey_unpresed.9.png" : "/spacekey_unpresed.png";
            spaceUnpressedBuilder.append(spaceUnpressedSuffix);
            try {
                spaceKeyUnpressedBitmap = BitmapFactory.decodeFile(spaceKeyUnpressedPath = spaceUnpressedBuilder.toString());
                spaceKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    spaceKeyUnpressedBitmap,
                    "spacekey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder spacePressedBuilder = new StringBuilder();
            spacePressedBuilder.append(themeFolderPath);
            spacePressedBuilder.append(subFolder);
            String spacePressedSuffix = new File(spacePressedBuilder.toString() + "/spacekey_presed.9.png").exists() ? "/spacekey_presed.9.png" : "/spacekey_presed.png";
            spacePressedBuilder.append(spacePressedSuffix);
            try {
                spaceKeyPressedBitmap = BitmapFactory.decodeFile(spaceKeyPressedPath = spacePressedBuilder.toString());
                spaceKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    spaceKeyPressedBitmap,
                    "spacekey_presed.9.png"
                );
            } catch (Exception e) {
            }

            // Top icons are read from the theme root, not the density subfolder, and use the names
            // ending in 11 with .webp. A missing file sets the icon to null here. The bundled icon
            // is used only when something other than FileNotFoundException is thrown.
            String menuIconPath = themeFolderPath + "/Top_Icons/ic_menu11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(menuIconPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                menuIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.menuIcons[0]);
                menuIcon = bitmap;
            }

            String emojiIconPath = themeFolderPath + "/Top_Icons/ic_emoji11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(emojiIconPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                emojiIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.emojiIcons[0]);
                emojiIcon = bitmap;
            }

            String stickerPath = themeFolderPath + "/Top_Icons/ic_sticker11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(stickerPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                stickerIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.stickerIcons[0]);
                stickerIcon = bitmap;
            }

            String gifPath = themeFolderPath + "/Top_Icons/ic_glf11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(gifPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                gifIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.gifIcons[0]);
                gifIcon = bitmap;
            }

            String artPath = themeFolderPath + "/Top_Icons/ic_art11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(artPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                artIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.artIcons[0]);
                artIcon = bitmap;
            }

            String voicePath = themeFolderPath + "/Top_Icons/ic_voice11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(voicePath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                voiceIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.voiceIcons[0]);
                voiceIcon = bitmap;
            }

            String fancyPath = themeFolderPath + "/Top_Icons/ic_fancy11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(fancyPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                fancyIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.fancyIcons[0]);
                fancyIcon = bitmap;
            }

            String zoomPath = themeFolderPath + "/Top_Icons/ic_zoom11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(zoomPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                zoomIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.zoomIcons[0]);
                zoomIcon = bitmap;
            }

            String keyboardPath = themeFolderPath + "/Top_Icons/ic_keyboard11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(keyboardPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                keyboardIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.keyboardIcons[0]);
                keyboardIcon = bitmap;
            }
            // Same choice as the other branches. A null keyUnpressedPatch means bitmaps are used,
            // and any exception from the setter is swallowed.
            try {
                if (keyUnpressedPatch == null) {
                    setThemeBitmaps(keyUnpressedBitmap, menuIcon, stickerIcon, voiceIcon, fancyIcon, zoomIcon, gifIcon, emojiIcon, artIcon, keyboardIcon, dotKeyUnpressedBitmap, delKeyUnpressedBitmap, sideKeyUnpressedBitmap, spaceKeyUnpressedBitmap);
                } else {
                    setThemePatches(keyUnpressedPatch, menuIcon, stickerIcon, voiceIcon, fancyIcon, zoomIcon, gifIcon, emojiIcon, artIcon, keyboardIcon, dotKeyUnpressedPatch, delKeyUnpressedPatch, sideKeyUnpressedPatch, spaceKeyUnpressedPatch);
                }
            } catch (Exception e) {
            }
        }
    }
}
