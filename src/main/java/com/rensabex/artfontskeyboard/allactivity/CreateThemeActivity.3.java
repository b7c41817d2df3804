package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.common.KeyboardSettings;
import app.config.StoragePaths;
import app.twinkle.ParticleLayout;
import app.twinkle.TwinkleEffect;
import com.rensabex.artfontskeyboard.allview.TouchableFloatingActionButton;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import ads.AdManager;
import base.BaseActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import fileutil.FileHelper;
import image.ImageLoader;
import logging.ErrorLog;
import model.ThemeItem;
import preferences.PrefsHelper;

// Activity that builds and previews a custom keyboard theme.
public class CreateThemeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    /**
     * Chunk size in bytes for extractStream. Changing it affects every caller, since the field is
     * public and static.
     */
    public static int bufferSize = 8192;
    public static Bitmap cropBitmap;

    public static CreateThemeActivity instance = null;
    public Bitmap backgroundBitmap, keyPressed, keyboardBitmap, defaultBitmapAlt, defaultBitmapEnter, numKeyBitmap;
    public PopupWindow popupWindow;
    TextView keyALabel, keyDLabel;
    ViewPager viewPager;
    boolean fromKeyboard, hasBackground;
    String fontName, keyboardPath, backgroundPath2, customPath, effectPath, shiftImagePath;
    /**
     * These tab titles are the last four entries of allTabNames, in the same order.
     */
    String[] customTabTitles = {"EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    String[] allTabNames = {"BACKGROUND", "GIF BACKGROUND", "KEY", "EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    ImageView imagePreview;
    LinearLayout buttonBar;
    RelativeLayout actionLayout, fabLayout;
    TouchableFloatingActionButton addButton, editButton;
    ThemeItem selectedItem;
    static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    Context appContext;
    AdManager helper;
    NinePatchDrawable keyPressedPatch, keyUnpressedPatch, defaultPatchSpace;
    Drawable backgroundDrawable, topBackground;
    WindowManager windowManager2;
    static RelativeLayout previewLayout, animationLayout, keyboardAnimationLayout;
    static ImageView backgroundImage, animatedView2;
    static ImageView keyView1, keyView2, keyView3, keyView4, keyView5, keyView6, keyView7, keyView8, keyView9,
            keyView10, keyView11, keyView12, keyView13, keyView14, keyView15, keyView16, keyView17, keyView18,
            keyView19, keyView20, keyView21, keyView22, keyView23, keyView24, keyView25, keyView26;
    static ImageView specialKey, specialKeyAlt, dotKey, commaKey, actionKey, enterKey, sideKey;
    static ImageView diyMenuIcon, diyEmojiIcon, diyStickerIcon, diyGifIcon, diyArtIcon, diyVoiceIcon, diyFancyIcon, diySearchIcon, diyCloseIcon;
    private View popupView;
    private PowerManager.WakeLock wakeLock;
    private Display display;
    private int selectedColor;
    private SensorManager sensorManager;
    private WindowManager windowManager;
    boolean colorChecked;
    static LinearLayout bottomBar2;

    ParticleLayout effectRenderer;
    TwinkleEffect effectAnimator;

    int layoutWidth, layoutHeight;

    /**
     * Copies the whole stream in bufferSize chunks and only then unzips the archive. Both streams
     * are flushed and closed first, so the archive is complete on disk before unzipArchive reads
     * it. Every exception is caught here, so the caller gets no signal of success or failure.
     */
    public static void extractStream(InputStream inputStream, OutputStream outputStream, String zipFilePath, String outputDir) {
        try {
            byte[] data = new byte[bufferSize];
            while (true) {
                int count;
                if ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                } else {
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                    KeyboardSettings.unzipArchive(zipFilePath, outputDir);
                    break;
                }
            }
        } catch (IOException | NullPointerException e) {
        } catch (Exception e) {
        } finally {
            // the downloaded archive is removed whether or not extraction worked
            new File(zipFilePath).delete();
        }
    }
    /**
     * Requires the static prefsEditor to be set first. commit writes synchronously on the calling
     * thread.
     */
    public static void putBoolean(String key, boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }
    /**
     * destDir is created before the checks run, so it can exist even when the call then throws
     * because sourceDir is missing.
     */
    public static void copyDirectory(File sourceDir, File destDir) {
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        if (!sourceDir.exists()) {
            throw new IllegalArgumentException("sourceDir does not exist");
        } else if (sourceDir.isFile() || destDir.isFile()) {
            throw new IllegalArgumentException("Either sourceDir or destDir is not a directory");
        } else {
            copyDirectoryContents(sourceDir, destDir);
        }
    }
    public static void putFloat(String key, float value) {
        prefsEditor.putFloat(key, value);
        prefsEditor.commit();
    }
    /**
     * Subdirectories are recreated under destDir and copied recursively. Plain files go into a
     * "Key" subfolder of the destination rather than the destination itself. For example,
     * src/a.png becomes dest/Key/a.png, and src/sub/b.png becomes dest/sub/Key/b.png.
     */
    private static void copyDirectoryContents(File sourceDir, File destDir) {
        File[] filesList = sourceDir.listFiles();
        if (filesList != null && filesList.length > 0) {
            for (File file : filesList) {
                if (file.isDirectory()) {
                    File newDestDir = new File(destDir, file.getName());
                    System.out.println("CREATED DIR: " + newDestDir.getAbsolutePath());
                    newDestDir.mkdirs();
                    copyDirectory(file, newDestDir);
                } else {
                    // A failed copy is only printed, so the loop goes on with the remaining files.
                    copyFileQuietly(file, new File(destDir + "/Key/", file.getName()));
                }
            }
        }
    }

    public static void putInt(String key, int value) {
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }
    public static void copyFile(File f1, File f2) throws IOException {
        InputStream in = new FileInputStream(f1);
        OutputStream out = new FileOutputStream(f2);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0){
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    static void copyFileQuietly(File file1, File file2) {
        try {
            FileHelper.copyFile(file1, file2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * FileWriter is opened without its append flag, so any existing config.json is truncated. The
     * append call therefore replaces the file's content with themeData.
     */
    public void writeConfigJson(String keyboardPath, String themeData) {
        try {
            FileWriter writer =
                    new FileWriter(new File(keyboardPath, "config.json"));
            writer.append(themeData);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * An empty path only clears the animation layout. Otherwise a new ParticleLayout replaces
     * whatever effect was shown before, and sensing starts after it is attached.
     */
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void showEffect(String path, int index) {
        if(!path.equals("")) {
            keyboardAnimationLayout.removeAllViews();
            effectRenderer = new ParticleLayout(getApplicationContext(), sensorManager, display, windowManager2, path);
            effectRenderer.setAlpha(KeyboardSettings.overlayTrans);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            effectRenderer.setLayoutParams(params);
            effectRenderer.setBackgroundResource(android.R.color.transparent);
            if (keyboardAnimationLayout.getChildCount() == 0) {
                keyboardAnimationLayout.removeAllViews();
                keyboardAnimationLayout.addView(effectRenderer);
            }
            effectRenderer.startSensing();
        } else {
            keyboardAnimationLayout.removeAllViews();
        }

    }
    /**
     * Always scales to a fixed 240x164 size. Returns null on failure, including out of memory, so
     * callers must handle null.
     */
    public Bitmap scaleBitmap(Bitmap original){
        try {
            return Bitmap.createScaledBitmap(original, 240, 164, true);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
    /**
     * A null bitmap shows the default background colour. Otherwise the bitmap is set 100 ms later
     * through a Handler bound to the calling thread's looper, so this must run on a thread that
     * has one. The try block only covers scheduling; the delayed setImageBitmap runs outside it.
     */
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void setKeyboardBackground(final Bitmap bg_temp) {
        // First change to the theme: reveals the preview and edit controls and hides the add
        // button. Unlike the colour, font and alpha setters, this shows bottomBar2 without
        // checking StoragePaths.dataReady.
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
        }
        putBoolean("preview_color_change", false);
        Log.w("msg", "setKeyboardBackgrounds==");
        backgroundImage.setColorFilter(null);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                backgroundImage.setBackground(null);
            } else {
                backgroundImage.setImageDrawable(null);
            }
        } catch (Exception e) {
        }
        if (bg_temp == null) {
            backgroundImage.setBackgroundColor(KeyboardSettings.defaultBgColor);
        } else {
            try {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundImage.setImageBitmap(bg_temp);
                    }
                }, 100);
                Log.w("msg", "bg_temp==" + bg_temp);
            } catch (Exception | OutOfMemoryError e) {
                backgroundImage.setBackgroundColor(KeyboardSettings.defaultBgColor);
            }
        }
        // Stored even when bg_temp is null, so cropBitmap always mirrors the last value passed in.
        cropBitmap = bg_temp;
    }
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void setBackgroundFile(String backgroundPath) {
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
        }
        // The listener receives the path even when it is empty.
        KeyboardSettings.languageListener.backgroundPath = backgroundPath;

        // An empty path stops the effect animator. Otherwise the decoded file is handed to it;
        // decodeFile returns null for an unreadable file.
        if (!backgroundPath.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeFile(backgroundPath, new BitmapFactory.Options());
            animationLayout.removeAllViews();
            effectAnimator.setBitmap(bitmap);
        } else {
            effectAnimator.stop();
        }
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void setSelectedColor(int color) {
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            // bottomBar2 is shown only once StoragePaths.dataReady is set. The same rule applies
            // in setTypeface, setAlphaValue and setIconsAlpha.
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }
        // Preview state is updated before the colour is persisted under "ColorCode", with
        // "color_select" marking that a colour was chosen.
        selectedColor = color;
        KeyboardSettings.languageListener.colorCode = color;
        setTextColors(color);
        putInt("ColorCode", selectedColor);
        putBoolean("color_select", true);
    }
    /**
     * Each icon is reset to the first entry of its KeypadKIME icon array and then tinted. SRC_IN
     * keeps the icon's alpha shape and replaces its colours with the chosen one.
     */
    public void setMenuColor(int color) {
        Log.w("msg", "setMenu_Color==");
        prefsEditor.putBoolean("menu_color_check", true);
        prefsEditor.putInt("menu_color_final_tmp", color);
        prefsEditor.commit();
        KeyboardSettings.languageListener.menuColorSet = true;
        KeyboardSettings.languageListener.menuColor = color;
        diyMenuIcon.setImageResource(KeypadKIME.menuIcons[0]);
        diyEmojiIcon.setImageResource(KeypadKIME.emojiIcons[0]);
        diyStickerIcon.setImageResource(KeypadKIME.stickerIcons[0]);
        diyGifIcon.setImageResource(KeypadKIME.gifIcons[0]);
        diyArtIcon.setImageResource(KeypadKIME.artIcons[0]);
        diyVoiceIcon.setImageResource(KeypadKIME.voiceIcons[0]);
        diyFancyIcon.setImageResource(KeypadKIME.fancyIcons[0]);
        diyCloseIcon.setImageResource(KeypadKIME.closeIcons[0]);
        diySearchIcon.setImageResource(KeypadKIME.searchIcons[0]);

        diyMenuIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyEmojiIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyStickerIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyGifIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyArtIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyVoiceIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyFancyIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyCloseIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diySearchIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    /**
     * Falls back to defValue when prefs is not set yet. getBoolean has no such guard.
     */
    public int getInt(String key, int defValue) {
        if (prefs != null) {
            return prefs.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * Clears the key images first. One drawable instance is then shared by all 26 letter keys; the
     * dot and comma keys share iconDot, and the action and enter keys share iconEnter.
     */
    public void applyPatches(NinePatchDrawable backgroundPatch, NinePatchDrawable iconK, NinePatchDrawable iconDot, NinePatchDrawable iconEnter, NinePatchDrawable iconSide) {
        clearKeyImages();
        keyView1.setImageDrawable(backgroundPatch);
        keyView2.setImageDrawable(backgroundPatch);
        keyView3.setImageDrawable(backgroundPatch);
        keyView4.setImageDrawable(backgroundPatch);
        keyView5.setImageDrawable(backgroundPatch);
        keyView6.setImageDrawable(backgroundPatch);
        keyView7.setImageDrawable(backgroundPatch);
        keyView8.setImageDrawable(backgroundPatch);
        keyView9.setImageDrawable(backgroundPatch);
        keyView10.setImageDrawable(backgroundPatch);
        keyView11.setImageDrawable(backgroundPatch);
        keyView12.setImageDrawable(backgroundPatch);
        keyView13.setImageDrawable(backgroundPatch);
        keyView14.setImageDrawable(backgroundPatch);
        keyView15.setImageDrawable(backgroundPatch);
        keyView16.setImageDrawable(backgroundPatch);
        keyView17.setImageDrawable(backgroundPatch);
        keyView18.setImageDrawable(backgroundPatch);
        keyView19.setImageDrawable(backgroundPatch);
        keyView20.setImageDrawable(backgroundPatch);
        keyView21.setImageDrawable(backgroundPatch);
        keyView22.setImageDrawable(backgroundPatch);
        keyView23.setImageDrawable(backgroundPatch);
        keyView24.setImageDrawable(backgroundPatch);

        keyView25.setImageDrawable(backgroundPatch);
        keyView26.setImageDrawable(backgroundPatch);
        specialKey.setImageDrawable(iconK);
        specialKeyAlt.setImageDrawable(iconK);
        dotKey.setImageDrawable(iconDot);
        commaKey.setImageDrawable(iconDot);
        actionKey.setImageDrawable(iconEnter);
        enterKey.setImageDrawable(iconEnter);
        sideKey.setImageDrawable(iconSide);
    }
    /**
     * Unlike applyPatches, this does not call clearKeyImages first. It also sets the toolbar icon
     * bitmaps and clears the close icon's background.
     */
    @SuppressLint("WrongConstant")
    public void applyBitmaps(NinePatchDrawable backgroundPatch, Bitmap menuIcon,
                             Bitmap stickerIcon, Bitmap voiceIcon, Bitmap fancyIcon, Bitmap searchIcon,
                             Bitmap gifIcon, Bitmap emojiIcon, Bitmap artIcon, Bitmap closeIcon,
                             NinePatchDrawable iconK, NinePatchDrawable iconDot,
                             NinePatchDrawable iconEnter, NinePatchDrawable iconSide) {
        keyView1.setImageDrawable(backgroundPatch);
        keyView2.setImageDrawable(backgroundPatch);
        keyView3.setImageDrawable(backgroundPatch);
        keyView4.setImageDrawable(backgroundPatch);
        keyView5.setImageDrawable(backgroundPatch);
        keyView6.setImageDrawable(backgroundPatch);
        keyView7.setImageDrawable(backgroundPatch);
        keyView8.setImageDrawable(backgroundPatch);
        keyView9.setImageDrawable(backgroundPatch);
        keyView10.setImageDrawable(backgroundPatch);
        keyView11.setImageDrawable(backgroundPatch);
        keyView12.setImageDrawable(backgroundPatch);
        keyView13.setImageDrawable(backgroundPatch);
        keyView14.setImageDrawable(backgroundPatch);
        keyView15.setImageDrawable(backgroundPatch);
        keyView16.setImageDrawable(backgroundPatch);
        keyView17.setImageDrawable(backgroundPatch);
        keyView18.setImageDrawable(backgroundPatch);
        keyView19.setImageDrawable(backgroundPatch);
        keyView20.setImageDrawable(backgroundPatch);
        keyView21.setImageDrawable(backgroundPatch);
        keyView22.setImageDrawable(backgroundPatch);
        keyView23.setImageDrawable(backgroundPatch);
        keyView24.setImageDrawable(backgroundPatch);

        keyView25.setImageDrawable(backgroundPatch);
        keyView26.setImageDrawable(backgroundPatch);

        diyMenuIcon.setImageBitmap(menuIcon);
        diyCloseIcon.setBackground(null);
        diyEmojiIcon.setImageBitmap(emojiIcon);
        diyStickerIcon.setImageBitmap(stickerIcon);
        diyGifIcon.setImageBitmap(gifIcon);
        diyArtIcon.setImageBitmap(artIcon);
        diyVoiceIcon.setImageBitmap(voiceIcon);
        diyFancyIcon.setImageBitmap(fancyIcon);
        diySearchIcon.setImageBitmap(searchIcon);
        diyCloseIcon.setImageBitmap(closeIcon);
        specialKey.setImageDrawable(iconK);
        specialKeyAlt.setImageDrawable(iconK);
        commaKey.setImageDrawable(iconDot);
        enterKey.setImageDrawable(iconEnter);
        actionKey.setImageDrawable(iconEnter);
        dotKey.setImageDrawable(iconDot);
        sideKey.setImageDrawable(iconSide);
    }
    public String getPref(String Key) {
        return PrefsHelper.get(this, Key);
    }
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void setTypeface(Typeface tf) {
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }
        applyTypeface(tf);
    }

    /**
     * "online" themes, and "new" ones with no keyboardPath, use the pressed-key bitmap in memory.
     * A ".9.png" path uses the nine-patch drawable so it can stretch. Any other path is loaded
     * from the file. The preview is cleared first, so a failure such as a null fontName leaves it
     * empty.
     */
    public void loadPreviewImage(ImageView imagePreview) {
        try {
            imagePreview.setImageBitmap(null);
            if (fontName.equals("online") || (fontName.equals("new") && keyboardPath == null)) {
                imagePreview.setImageBitmap(keyPressed);
            } else {
                if (keyboardPath.endsWith(".9.png")) {
                    imagePreview.setImageDrawable(keyPressedPatch);
                } else {
                    ImageLoader.with(getApplicationContext())
                            .load(Uri.fromFile(new File(keyboardPath)))
                            .into(imagePreview);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the view has not been measured to a non-zero size, or when creating or
     * drawing the bitmap fails, including out of memory. A view without a background is drawn over
     * white.
     */
    public Bitmap captureView(View v) {
        try {
            if (v.getMeasuredHeight() > 0 && v.getMeasuredWidth() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Drawable bgDrawable = v.getBackground();
                if (bgDrawable != null) {
                    bgDrawable.draw(canvas);
                } else {
                    canvas.drawColor(Color.WHITE);
                }
                v.draw(canvas);
                return bitmap;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void setAlphaValue(int progress) {
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }

        try {
            KeyboardSettings.languageListener.alpha = progress;
        } catch (Exception e) {

        }
        animatedView2.setAlpha(progress);
    }
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void setIconsAlpha(int progress) {
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }
        keyView1.setAlpha(progress);
        keyView2.setAlpha(progress);
        keyView3.setAlpha(progress);
        keyView4.setAlpha(progress);
        keyView5.setAlpha(progress);
        keyView6.setAlpha(progress);
        keyView7.setAlpha(progress);
        keyView8.setAlpha(progress);
        keyView9.setAlpha(progress);
        keyView10.setAlpha(progress);
        keyView11.setAlpha(progress);
        keyView12.setAlpha(progress);
        keyView13.setAlpha(progress);
        keyView14.setAlpha(progress);
        keyView15.setAlpha(progress);
        keyView16.setAlpha(progress);
        keyView17.setAlpha(progress);
        keyView18.setAlpha(progress);
        keyView19.setAlpha(progress);
        keyView20.setAlpha(progress);
        keyView21.setAlpha(progress);
        keyView22.setAlpha(progress);
        keyView23.setAlpha(progress);
        keyView24.setAlpha(progress);

        keyView25.setAlpha(progress);
        keyView26.setAlpha(progress);

        dotKey.setAlpha(progress);
        actionKey.setAlpha(progress);
        sideKey.setAlpha(progress);
        specialKeyAlt.setAlpha(progress);
        specialKey.setAlpha(progress);
        enterKey.setAlpha(progress);
        commaKey.setAlpha(progress);
    }
    /**
     * Returns the next free theme number by reading folder names of the form "My Theme N" in the
     * DIY theme directory. For example, with "My Theme 1" and "My Theme 3" present, index 2 gives
     * 4 and index 5 gives 5. A missing directory is created and the result is 1. An empty
     * directory also gives 1, because Collections.max throws and the exception is caught. So does
     * any name that is not "My Theme " followed by an integer, since parseInt throws.
     */
    public int getTotalIndex(int index) {
        try {
            List<Integer> list = new ArrayList<Integer>();
            File directory = new File(StoragePaths.getDiyDefaultThemePath());
            if (directory.exists()) {
                String[] files = directory.list();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        Log.w("msg", "file " + files[i] + " " + files[i].replace("My Theme ", ""));
                        list.add(Integer.parseInt(files[i].replace("My Theme ", "")));
                    }
                    Integer maxValueInList = (Integer) Collections.max(list);
                    Log.w("msg", "final " + maxValueInList);
                    if (index > maxValueInList) {
                        return index;
                    } else {
                        return maxValueInList + 1;
                    }
                }
            } else {
                directory.mkdirs();
            }
        } catch (Exception e) {
            ErrorLog.log("getTotalIndex", e);
        }
        return 1;
    }
    /**
     * Same rules as loadPreviewImage, but for the unpressed key: "online" uses backgroundBitmap,
     * and a ".9.png" backgroundPath2 uses its nine-patch drawable.
     */
    public void loadThemeImage(ImageView imagePreview) {
        try {
            imagePreview.setImageBitmap(null);
            if (fontName.equals("online")) {
                imagePreview.setImageBitmap(backgroundBitmap);
            } else {
                if (backgroundPath2.endsWith(".9.png")) {
                    imagePreview.setImageDrawable(keyUnpressedPatch);
                } else {
                    ImageLoader.with(getApplicationContext())
                            .load(Uri.fromFile(new File(backgroundPath2)))
                            .into(imagePreview);
                }
            }
        } catch (Exception e) {
        }

    }
    /**
     * When the activity was opened from the keyboard, HomeActivity is started first. Cleanup
     * always runs before finish.
     */
    public void exitActivity() {
        if (fromKeyboard) {
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        cleanUpBeforeExit();
        finish();
    }

}
