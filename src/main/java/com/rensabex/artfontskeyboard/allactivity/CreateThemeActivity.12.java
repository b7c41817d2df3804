package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.TouchableFloatingActionButton;

import dmax.dialog.SpotsDialog;

import g.b_2;

import g5.g_2;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import org.json.JSONException;
import org.json.JSONObject;

import app.twinkle.LibgdxHostView;

import theme.ThemeItem2;

import app.config.StoragePaths;
import app.common.KeyboardSettings;

/**
 * Screen for building a custom keyboard theme. It shows a live preview of keys, background and
 * font, and turns the chosen settings into theme JSON.
 */
public class CreateThemeActivity extends b_2 implements ViewPager.j_2, View.OnTouchListener {
    /**
     * Source image for the background preview; updateProgress draws it into backgroundImage.
     */
    public static Bitmap cropBitmap;
    public Bitmap defaultBitmapNum;
    String cropPath;
    public LibgdxHostView effectView;

    static LinearLayout bottomBar2;

    static ImageView backgroundImage;
    static ImageView keyIconQ, keyIconW, keyIconE, keyIconR, keyIconT, keyIconY, keyIconU, keyIconI, keyIconO, keyIconP;
    static ImageView keyIconA, keyIconS, keyIconD, keyIconF, keyIconG, keyIconH, keyIconJ, keyIconK, keyIconL;
    static ImageView keyIconZ, keyIconX, keyIconC, keyIconV, keyIconB, keyIconN, keyIconM;
    static ImageView shiftKey, deleteKey, dotKey, commaKey, symbolsKey, spaceKey, enterKey;
    String fontName, dotImagePath, soundPath, animationPath, previewPath;
    public Typeface customTypeface;
    static RelativeLayout previewLayout;
    ViewPager viewPager;
    ImageView backgroundImage3;
    public PopupWindow popupWindow;
    private PowerManager.WakeLock wakeLock;
    RelativeLayout bottomBar, fabLayout, actionLayout;
    TouchableFloatingActionButton addButton, editButton;
    NinePatchDrawable bottomBorder, defaultPatchNum;
    TextView labelA, labelNum, labelB, labelC, labelD, labelE, labelF, labelG, labelH, labelI, labelJ;
    TextView labelK, labelL, labelM, labelN, labelO, labelP, labelQ, labelR, labelS, labelT;
    TextView labelU, labelV, labelW, labelX, labelY, labelZ;
    private TextView headerText;
    public static SharedPreferences.Editor prefsEditor;
    static SharedPreferences prefs;
    ThemeItem2 currentItem;
    private SpotsDialog progressDialog;
    Context appContext;
    Drawable backgroundDrawable, topBackground;

    /**
     * Decodes an image file downsampled for the given aspect values, in two passes over the same
     * file.
     */
    public Bitmap loadScaledBitmap(String fileName, int aspectX, int aspectY) {
        File file = new File(fileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image size, without allocating pixels, so the sample size can
        // be chosen before the real decode.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(new FileInputStream(file), null, options);
        }catch (FileNotFoundException e) {}
        // Bounds only are known here. If the first open failed, options still holds unset sizes
        // when decodeSampleSize runs.
        options.inSampleSize = decodeSampleSize(options, aspectY, aspectX);
         options.inJustDecodeBounds = false;
        Bitmap decodeStream = null;
        try {
            decodeStream = BitmapFactory.decodeStream(new FileInputStream(file), null, options);
        } catch (FileNotFoundException e) {}
        // Returns null when the file cannot be opened or decoded; callers must check.
        if (decodeStream != null) {
            return Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), new Matrix(), true);
        }
        return null;
    }
    public void updateProgress(int i) {
        Log.w("msg", "Progress==" + i);
           // Progress 0 or 1 shows the bitmap unchanged
           if (i != 1 && i != 0) {
                try {
                        // While StoragePaths.gifReady is set, backgroundImage is never touched by
                        // either branch.
                        if(!StoragePaths.gifReady) {
                            // Any exception from this call is ignored, and backgroundImage keeps
                            // whatever it showed before.
                            g_2.a(this).b(i).c(1).a(cropBitmap).a(backgroundImage);
                        }
                    } catch (Exception e) {}
               } else {
             if(!StoragePaths.gifReady) {
                 backgroundImage.setImageBitmap(cropBitmap);
             }
        }
    }


    /**
     * Builds the theme JSON for a theme made from the stored background image. It also records the
     * theme as selected in prefs. Returns null on JSONException.
     */
    public String createThemeJson(String s) {
        try {
            String backgroundImagePath = prefs.getString("iv_img_bg", "");
            File vf = new File(backgroundImagePath);
            String fileName = vf.getName();
            String[] parts = fileName.split("\\.");
            // The extension is whatever follows the last dot, e.g. "sunset.jpg" gives ".jpg" and
            // the name "sunset". With no dot, ext becomes "." plus the whole file name, and the
            // replace below leaves the name unchanged.
            String ext = "." + parts[parts.length - 1];
            JSONObject themeJson = new JSONObject();
            themeJson.put("id", "1");
            // replace removes every match, not just the trailing one, so "a.jpg.jpg" becomes "a".
            themeJson.put("name", new File(prefs.getString("iv_img_bg", "")).getName().replace(ext, ""));
            themeJson.put("pkg_name", getPackageName() + "." + s);
            String pkg = getPackageName();
            // folderName and pkg_name always get the same value: the package name, a dot, then s.
            prefsEditor.putString("folderName", pkg + "." + s);
            prefsEditor.putBoolean("onlineThemeSelected", true);
            prefsEditor.putBoolean("diy_bg", true);
            // commit writes synchronously, before any theme field is added. If a later put throws,
            // the method returns null but these preferences are already saved.
            prefsEditor.commit();
            themeJson.put("text_color", KeyboardSettings.keyboardListener.textColor);
            themeJson.put("hint_color", KeyboardSettings.keyboardListener.hintColor);
            themeJson.put("font_path", KeyboardSettings.keyboardListener.fontPath);
            themeJson.put("isPreviewColorChange", KeyboardSettings.keyboardListener.isPreviewColorChange);
            themeJson.put("live_preview_color", KeyboardSettings.keyboardListener.livePreviewColor);
            themeJson.put("menu_color_check_save", KeyboardSettings.keyboardListener.menuColorCheckSave);
            themeJson.put("menu_color_final", KeyboardSettings.keyboardListener.menuColorFinal);
            themeJson.put("text_shadow_value", KeyboardSettings.keyboardListener.textShadowValue);
            themeJson.put("text_shadow", KeyboardSettings.keyboardListener.textShadow);
            themeJson.put("KeyTrans", KeyboardSettings.keyboardListener.keyTrans);
            themeJson.put("SparkleTrans", KeyboardSettings.keyboardListener.sparkleTrans);
            themeJson.put("AnimationTrans", KeyboardSettings.keyboardListener.animationTrans);
            themeJson.put("keyboard_effect_on", KeyboardSettings.keyboardListener.keyboardEffectOn);
            themeJson.put("effect_path", KeyboardSettings.keyboardListener.effectPath);
            themeJson.put("keyboard_gif_bigPreview", KeyboardSettings.keyboardListener.keyboardGifBigPreview);
            themeJson.put("keyboard_gif_smallPreview", KeyboardSettings.keyboardListener.keyboardGifSmallPreview);
            themeJson.put("gif_bg_image", KeyboardSettings.keyboardListener.gifBgImage);
            themeJson.put("selectedSountID", KeyboardSettings.keyboardListener.selectedSoundId);
            themeJson.put("sparkle_path", KeyboardSettings.keyboardListener.sparklePath);
            themeJson.put("animation_path", KeyboardSettings.keyboardListener.animationPath);
            themeJson.put("effect_pos", KeyboardSettings.keyboardListener.effectPos);
            themeJson.put("suggestiontextsize", KeyboardSettings.keyboardListener.suggestionTextSize);
            themeJson.put("textsize", KeyboardSettings.keyboardListener.textSize);
            themeJson.put("prevEnable", KeyboardSettings.keyboardListener.prevEnable);
            themeJson.put("keyboardHeight", KeyboardSettings.keyboardListener.keyboardHeight);

            return themeJson.toString();
        } catch (JSONException e) {
            Log.w("msg", "Error in createJsonFile== " + e.getMessage());
            return null;
        }
    }
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void applyFont2(final String fontPath) {
        // Setup runs only while the preview is hidden. This is the only place bottomBar is emptied
        // and a new LibgdxHostView added, so later calls keep the same effectView.
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
            // Any view already in bottomBar is dropped before the effect view is added.
            bottomBar.removeAllViews();
            effectView = new LibgdxHostView(this,true,getDensityBucket(this));
            bottomBar.addView(effectView);
        }
        try {
           // The path is stored even when the file does not exist. In that case customTypeface
           // keeps its previous value, possibly null, and is still applied.
           KeyboardSettings.languageListener.fontPath = fontPath;
            if (new File(fontPath).exists()) {
                customTypeface = Typeface.createFromFile(fontPath);
            }
            applyTypeface(customTypeface);
        } catch (Exception e) {}
    }
    public void dismissPopup() {
        try {
            // Skipped while the activity is finishing; any exception from dismiss is ignored.
            if (!isFinishing()) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        } catch (Exception e) {}
    }



    /**
     * All 26 letter keys share keyIconPath. Dot and comma share dotPath, delete and shift share
     * shiftPath, and enter and symbols share enterPath.
     */
    public void loadThemeImages(Context context, String keyIconPath, String dotPath, String shiftPath, String enterPath, String spacePath, String backgroundPath, String topBackgroundPath) {
        clearKeyImages();
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconQ);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconW);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconE);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconR);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconT);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconY);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconU);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconI);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconO);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconP);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconA);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconS);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconD);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconF);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconG);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconH);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconJ);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconK);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconL);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconZ);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconX);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconC);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconV);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconB);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconN);
        u2.c_2.v(context).i(Uri.fromFile(new File(keyIconPath))).G0(keyIconM);
        u2.c_2.v(context).i(Uri.fromFile(new File(dotPath))).G0(dotKey);
        u2.c_2.v(context).i(Uri.fromFile(new File(dotPath))).G0(commaKey);
        u2.c_2.v(context).i(Uri.fromFile(new File(shiftPath))).G0(deleteKey);
        u2.c_2.v(context).i(Uri.fromFile(new File(shiftPath))).G0(shiftKey);
        u2.c_2.v(context).i(Uri.fromFile(new File(enterPath))).G0(enterKey);
        u2.c_2.v(context).i(Uri.fromFile(new File(enterPath))).G0(symbolsKey);
        u2.c_2.v(context).i(Uri.fromFile(new File(spacePath))).G0(spaceKey);

        // Drawable.createFromPath returns null when the file cannot be decoded. backgroundDrawable
        // is only kept in a field here; only topBackground is applied.
        backgroundDrawable=Drawable.createFromPath(backgroundPath);
        topBackground=Drawable.createFromPath(topBackgroundPath);

        // A null topBackground removes any background backgroundImage3 had.
        backgroundImage3.setBackground(topBackground);


    }

    public void dismissDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void resizeLayouts(int keyboardHeight) {
        // The preview area is 23% taller than the keyboard itself
        final int previewHeight = keyboardHeight + (23*keyboardHeight)/100;
         // First-time setup runs only while the preview is hidden. The second bar is shown only
         // once StoragePaths.dataReady is set; a later call with the preview already visible
         // leaves its visibility as it is.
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
        // Integer division splits the preview into four equal rows, e.g. keyboardHeight 200 gives
        // previewHeight 246, rows of 61 (244 in all) and keys of 49. Keys at a fifth of the
        // preview always fit inside a row at a quarter.
        previewLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, previewHeight));
        LinearLayout key102 = (LinearLayout) findViewById(R.id.linerQ);
        ViewGroup.LayoutParams params = key102.getLayoutParams();
        params.height = previewHeight/4;
        key102.setLayoutParams(params);
        LinearLayout key22 = (LinearLayout) findViewById(R.id.lineA);
        ViewGroup.LayoutParams params2 = key22.getLayoutParams();
        params2.height = previewHeight/4;
        key22.setLayoutParams(params2);
        LinearLayout key32 = (LinearLayout) findViewById(R.id.linerZ);
        ViewGroup.LayoutParams params3 = key32.getLayoutParams();
        params3.height =previewHeight/4;
        key32.setLayoutParams(params3);
        LinearLayout key42 = (LinearLayout) findViewById(R.id.linerS);
        ViewGroup.LayoutParams params4 = key42.getLayoutParams();
        params4.height = previewHeight/4;
        key42.setLayoutParams(params4);

        keyIconQ.requestLayout();
        // The params object is changed in place after requestLayout; the new height is read on the
        // pending layout pass, so the two lines may stay in this order.
        keyIconQ.getLayoutParams().height = previewHeight/5;
        keyIconQ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelQ.setGravity(Gravity.CENTER);

        keyIconW.requestLayout();
        keyIconW.getLayoutParams().height = previewHeight/5;
        keyIconW.setScaleType(ImageView.ScaleType.FIT_XY);
        labelW.setGravity(Gravity.CENTER);

        keyIconE.requestLayout();
        keyIconE.getLayoutParams().height = previewHeight/5;
        keyIconE.setScaleType(ImageView.ScaleType.FIT_XY);
        labelE.setGravity(Gravity.CENTER);

        keyIconR.requestLayout();
        keyIconR.getLayoutParams().height = previewHeight/5;
        keyIconR.setScaleType(ImageView.ScaleType.FIT_XY);
        labelR.setGravity(Gravity.CENTER);

        keyIconT.requestLayout();
        keyIconT.getLayoutParams().height = previewHeight/5;
        keyIconT.setScaleType(ImageView.ScaleType.FIT_XY);
        labelT.setGravity(Gravity.CENTER);

        keyIconY.requestLayout();
        keyIconY.getLayoutParams().height = previewHeight/5;
        keyIconY.setScaleType(ImageView.ScaleType.FIT_XY);
        labelY.setGravity(Gravity.CENTER);

        keyIconU.requestLayout();
        keyIconU.getLayoutParams().height = previewHeight/5;
        keyIconU.setScaleType(ImageView.ScaleType.FIT_XY);
        labelU.setGravity(Gravity.CENTER);

        keyIconI.requestLayout();
        keyIconI.getLayoutParams().height = previewHeight/5;
        keyIconI.setScaleType(ImageView.ScaleType.FIT_XY);
        labelI.setGravity(Gravity.CENTER);

        keyIconO.requestLayout();
        keyIconO.getLayoutParams().height = previewHeight/5;
        keyIconO.setScaleType(ImageView.ScaleType.FIT_XY);
        labelO.setGravity(Gravity.CENTER);

        keyIconP.requestLayout();
        keyIconP.getLayoutParams().height = previewHeight/5;
        keyIconP.setScaleType(ImageView.ScaleType.FIT_XY);
        labelP.setGravity(Gravity.CENTER);

        keyIconA.requestLayout();
        keyIconA.getLayoutParams().height = previewHeight/5;
        keyIconA.setScaleType(ImageView.ScaleType.FIT_XY);
        labelA.setGravity(Gravity.CENTER);

        keyIconS.requestLayout();
        keyIconS.getLayoutParams().height = previewHeight/5;
        keyIconS.setScaleType(ImageView.ScaleType.FIT_XY);
        labelS.setGravity(Gravity.CENTER);

        keyIconD.requestLayout();
        keyIconD.getLayoutParams().height = previewHeight/5;
        keyIconD.setScaleType(ImageView.ScaleType.FIT_XY);
        labelD.setGravity(Gravity.CENTER);

        keyIconF.requestLayout();
        keyIconF.getLayoutParams().height = previewHeight/5;
        keyIconF.setScaleType(ImageView.ScaleType.FIT_XY);
        labelF.setGravity(Gravity.CENTER);

        keyIconG.requestLayout();
        keyIconG.getLayoutParams().height = previewHeight/5;
        keyIconG.setScaleType(ImageView.ScaleType.FIT_XY);
        labelG.setGravity(Gravity.CENTER);

        keyIconH.requestLayout();
        keyIconH.getLayoutParams().height = previewHeight/5;
        keyIconH.setScaleType(ImageView.ScaleType.FIT_XY);
        labelH.setGravity(Gravity.CENTER);

        keyIconJ.requestLayout();
        keyIconJ.getLayoutParams().height = previewHeight/5;
        keyIconJ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelJ.setGravity(Gravity.CENTER);

        keyIconK.requestLayout();
        keyIconK.getLayoutParams().height = previewHeight/5;
        keyIconK.setScaleType(ImageView.ScaleType.FIT_XY);
        labelK.setGravity(Gravity.CENTER);

        keyIconL.requestLayout();
        keyIconL.getLayoutParams().height = previewHeight/5;
        keyIconL.setScaleType(ImageView.ScaleType.FIT_XY);
        labelL.setGravity(Gravity.CENTER);

        keyIconZ.requestLayout();
        keyIconZ.getLayoutParams().height = previewHeight/5;
        keyIconZ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelZ.setGravity(Gravity.CENTER);

        keyIconX.requestLayout();
        keyIconX.getLayoutParams().height = previewHeight/5;
        keyIconX.setScaleType(ImageView.ScaleType.FIT_XY);
        labelX.setGravity(Gravity.CENTER);

        keyIconC.requestLayout();
        keyIconC.getLayoutParams().height = previewHeight/5;
        keyIconC.setScaleType(ImageView.ScaleType.FIT_XY);
        labelC.setGravity(Gravity.CENTER);

        keyIconV.requestLayout();
        keyIconV.getLayoutParams().height = previewHeight/5;
        keyIconV.setScaleType(ImageView.ScaleType.FIT_XY);
        labelV.setGravity(Gravity.CENTER);

        keyIconB.requestLayout();
        keyIconB.getLayoutParams().height = previewHeight/5;
        keyIconB.setScaleType(ImageView.ScaleType.FIT_XY);
        labelB.setGravity(Gravity.CENTER);

        keyIconN.requestLayout();
        keyIconN.getLayoutParams().height = previewHeight/5;
        keyIconN.setScaleType(ImageView.ScaleType.FIT_XY);
        labelN.setGravity(Gravity.CENTER);

        keyIconM.requestLayout();
        keyIconM.getLayoutParams().height = previewHeight/5;
        keyIconM.setScaleType(ImageView.ScaleType.FIT_XY);
        labelM.setGravity(Gravity.CENTER);

        shiftKey.requestLayout();
        shiftKey.getLayoutParams().height = previewHeight/5;
        shiftKey.setScaleType(ImageView.ScaleType.FIT_XY);

        deleteKey.requestLayout();
        deleteKey.getLayoutParams().height = previewHeight/5;
        deleteKey.setScaleType(ImageView.ScaleType.FIT_XY);

        dotKey.requestLayout();
        dotKey.getLayoutParams().height = previewHeight/5;
        dotKey.setScaleType(ImageView.ScaleType.FIT_XY);

        symbolsKey.requestLayout();
        symbolsKey.getLayoutParams().height = previewHeight/5;
        symbolsKey.setScaleType(ImageView.ScaleType.FIT_XY);
        // labelNum belongs to the symbols key. Shift, delete, dot, space, comma and enter get no
        // label gravity here.
        labelNum.setGravity(Gravity.CENTER);

        spaceKey.requestLayout();
        spaceKey.getLayoutParams().height = previewHeight/5;
        spaceKey.setScaleType(ImageView.ScaleType.FIT_XY);

        commaKey.requestLayout();
        commaKey.getLayoutParams().height = previewHeight/5;
        commaKey.setScaleType(ImageView.ScaleType.FIT_XY);

        enterKey.requestLayout();
        enterKey.getLayoutParams().height = previewHeight/5;
        enterKey.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Builds the theme JSON for currentItem from the current keyboard settings. Returns null on
     * JSONException and, unlike createThemeJson, writes no folder preferences.
     */
    public String buildThemeJson() {
        try {
            JSONObject themeJson = new JSONObject();
            // Both JSON builders write the same 28 keys with the same spelling and case, and id is
            // always "1". A key added to one should be added to the other.
            themeJson.put("id", "1");
            // Name and package come from currentItem, so it must be set before this runs;
            // createThemeJson takes them from the background file and a package suffix instead.
            themeJson.put("name", currentItem.name);
            themeJson.put("pkg_name", currentItem.pkgName);
            themeJson.put("text_color", KeyboardSettings.keyboardListener.textColor);
            themeJson.put("hint_color", KeyboardSettings.keyboardListener.hintColor);
            themeJson.put("font_path", KeyboardSettings.keyboardListener.fontPath);
            themeJson.put("isPreviewColorChange", KeyboardSettings.keyboardListener.isPreviewColorChange);
            // Besides filling the JSON, these two calls pass values on as they are built. If a
            // later put throws, they have still run.
            setPreviewColorFlag("image_preview_color", KeyboardSettings.keyboardListener.isPreviewColorChange);
            themeJson.put("live_preview_color", KeyboardSettings.keyboardListener.livePreviewColor);
            setLivePreviewColor("live_preview_color", KeyboardSettings.keyboardListener.livePreviewColor);
            themeJson.put("menu_color_check_save", KeyboardSettings.keyboardListener.menuColorCheckSave);
            themeJson.put("menu_color_final", KeyboardSettings.keyboardListener.menuColorFinal);
            themeJson.put("text_shadow_value", KeyboardSettings.keyboardListener.textShadowValue);
            themeJson.put("text_shadow", KeyboardSettings.keyboardListener.textShadow);
            themeJson.put("keyboard_gif_bigPreview", KeyboardSettings.keyboardListener.keyboardGifBigPreview);
            themeJson.put("keyboard_gif_smallPreview", KeyboardSettings.keyboardListener.keyboardGifSmallPreview);
            themeJson.put("gif_bg_image", KeyboardSettings.keyboardListener.gifBgImage);
            themeJson.put("KeyTrans", KeyboardSettings.keyboardListener.keyTrans);
            themeJson.put("SparkleTrans", KeyboardSettings.keyboardListener.sparkleTrans);
            themeJson.put("AnimationTrans", KeyboardSettings.keyboardListener.animationTrans);
            themeJson.put("keyboard_effect_on", KeyboardSettings.keyboardListener.keyboardEffectOn);
            themeJson.put("effect_path", KeyboardSettings.keyboardListener.effectPath);
            themeJson.put("selectedSountID", KeyboardSettings.keyboardListener.selectedSoundId);
            themeJson.put("sparkle_path", KeyboardSettings.keyboardListener.sparklePath);
            themeJson.put("animation_path", KeyboardSettings.keyboardListener.animationPath);
            themeJson.put("effect_pos", KeyboardSettings.keyboardListener.effectPos);
            themeJson.put("suggestiontextsize", KeyboardSettings.keyboardListener.suggestionTextSize);
            themeJson.put("textsize", KeyboardSettings.keyboardListener.textSize);
            themeJson.put("prevEnable", KeyboardSettings.keyboardListener.prevEnable);
            themeJson.put("keyboardHeight", KeyboardSettings.keyboardListener.keyboardHeight);

           return themeJson.toString();
        } catch (JSONException e) {
            Log.w("msg", e.getMessage());
            return null;
        }
    }
}
