package com.rensabex.artfontskeyboard.allactivity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import g.BaseActivity;
import java.io.File;
import app.adapter.ThemeColorAdapter;
import u2.c_2;

/**
 * Activity for building a custom keyboard theme. Its key views are static fields, so every
 * instance shares them and they outlive any one instance. Field names often differ from the key
 * they show, so getUnPressClick is the authority on which view belongs to which key.
 */
public class CreateThemeActivity extends BaseActivity implements ViewPager.j_2, View.OnTouchListener {


    static ImageView animatedView;
    static ImageView commaKey;
    static ThemeColorAdapter requestManager;
    /**
     * Image for the delete key; it is drawn from the same shift image settings.
     */
    static ImageView backgroundPreview;
    /**
     * Image for the number-switch key; it is drawn from the same settings as the enter key.
     */
    static ImageView backgroundThumb;
    static ImageView keyIconSideD;
    static ImageView keyIconSideE;
    static ImageView keyIconSideF;
    static ImageView keyIconSideG;
    static ImageView keyIconSideH;
    static ImageView keyIconSideJ;
    static ImageView keyIconSideK;
    static ImageView keyIconSideL;
    static ImageView keyIconSideM;
    static ImageView keyIconSideN;
    static ImageView keyIconSideO;
    static ImageView keyIconSideP;
    static ImageView keyIconSideQ;
    static ImageView keyIconSideR;
    /**
     * Image for the space key.
     */
    static ImageView keyIconSideS;
    /**
     * Image for the shift key.
     */
    static ImageView keyIconSideZ;
    /**
     * Image for the Q key, not the shift key.
     */
    static ImageView keyIconShift;
    static ImageView dotKey;
    static ImageView enterKey;
    static ImageView keyIconSpaceA;
    static ImageView keyIconSpaceB;
    static ImageView effectIconR2;
    static ImageView effectIconT2;
    /**
     * Image for the B key.
     */
    static ImageView backgroundImage2;
    static ImageView effectIconU2;
    static ImageView effectIconV2;
    static ImageView effectIconW2;
    static ImageView effectIconX2;
    static ImageView effectIconY2;
    static ImageView effectIconZ2;
    public static LinearLayout keyboardLayout;
    public Typeface customTypeface;
    public Bitmap defaultBitmapEnter;
    public Bitmap defaultBitmapShift;
    public Bitmap defaultBitmapSpace;
    public Bitmap defaultBitmapKey;
    public Bitmap defaultBitmapExtra;
    /**
     * Image path for both the dot and the comma keys.
     */
    String dotImagePath;
    /**
     * Must be non-null before any key is released, because getUnPressClick calls equals on it
     * outside any try. It is compared against "static", "online" and "new".
     */
    String fontName;
    NinePatchDrawable defaultPatchShift;
    NinePatchDrawable defaultPatchNum;
    NinePatchDrawable defaultPatchSpace;
    NinePatchDrawable bottomBorder;
    public Bitmap defaultBitmapDot;
    TextView keyALabel;
    TextView keyBLabel;
    TextView keyCLabel;
    TextView keyDLabel;
    TextView keyELabel;
    TextView keyFLabel;
    TextView keyGLabel;
    TextView keyHLabel;
    TextView keyILabel;
    TextView keyJLabel;
    TextView keyKLabel;
    TextView keyLLabel;
    TextView keyMLabel;
    TextView keyNLabel;
    TextView keyOLabel;
    TextView keyPLabel;
    TextView keyQLabel;
    TextView keyRLabel;
    TextView keySLabel;
    TextView keyTLabel;
    TextView keyULabel;
    TextView keyVLabel;
    TextView keyWLabel;
    TextView keyXLabel;
    TextView keyYLabel;
    TextView keyZLabel;
    TextView labelNum;
    TextView commaLabel;
    TextView dotLabel;
    boolean hasBackground;
    String backgroundPath;
    /**
     * Image path for both the number-switch and the enter keys.
     */
    String cropPath;
    /**
     * Image path for both the shift and the delete keys.
     */
    String shiftImagePath;
    /**
     * Read in getUnPressClick as the image path for the space key.
     */
    String soundPath;
    private WindowManager windowManager;


    /**
     * Restores a key's released look after a press and, for most keys, shows the key preview. With
     * fontName "static", every key gets a fixed resource from the KeypadKIME arrays at index 0.
     * Otherwise letters go through applyKeyImage, and special keys use a default bitmap, a
     * nine-patch or an image file.
     */
    public void getUnPressClick(View view) {
        // Any open popup is closed before the released key is redrawn.
        dismissPopup();
        // Only this branch plays the key sound. Non-static themes stay silent on release here.
        if (fontName.equals("static")) {
            // The sound plays only when the stored path is a non-empty string.
            if (!getStringPref("sound_path_tmp").equals("")) {
                playKeySound();
            }
            if (view.getId() == R.id.buttonq) {
                // Every static letter key shares R6[0], so they all look the same when released.
                keyIconShift.setImageResource(KeypadKIME.R6[0]);
                // A missing "prevEnable" preference counts as true, so previews are on by default.
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconShift, keyQLabel);
                }
            } else if (view.getId() == R.id.buttonw) {
                keyIconSideO.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideO, keyWLabel);
                }
            } else if (view.getId() == R.id.buttone) {
                effectIconV2.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconV2, keyELabel);
                }
            } else if (view.getId() == R.id.buttonr) {
                keyIconSideJ.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideJ, keyRLabel);
                }
            } else if (view.getId() == R.id.buttont) {
                keyIconSideL.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideL, keyTLabel);
                }
            } else if (view.getId() == R.id.buttony) {
                keyIconSideQ.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideQ, keyYLabel);
                }
            } else if (view.getId() == R.id.buttonu) {
                keyIconSideM.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideM, keyULabel);
                }
            } else if (view.getId() == R.id.buttoni) {
                effectIconZ2.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconZ2, keyILabel);
                }
            } else if (view.getId() == R.id.buttono) {
                keyIconSideG.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideG, keyOLabel);
                }
            } else if (view.getId() == R.id.buttonp) {
                keyIconSideH.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideH, keyPLabel);
                }
            } else if (view.getId() == R.id.buttona) {
                effectIconR2.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconR2, keyALabel);
                }
            } else if (view.getId() == R.id.buttons) {
                keyIconSideK.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideK, keySLabel);
                }
            } else if (view.getId() == R.id.buttond) {
                effectIconU2.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconU2, keyDLabel);
                }
            } else if (view.getId() == R.id.buttonf) {
                effectIconW2.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconW2, keyFLabel);
                }
            } else if (view.getId() == R.id.buttong) {
                effectIconX2.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconX2, keyGLabel);
                }
            } else if (view.getId() == R.id.buttonh) {
                effectIconY2.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconY2, keyHLabel);
                }
            } else if (view.getId() == R.id.buttonj) {
                keyIconSpaceA.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSpaceA, keyJLabel);
                }
            } else if (view.getId() == R.id.buttonk) {
                keyIconSpaceB.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSpaceB, keyKLabel);
                }
            } else if (view.getId() == R.id.buttonl) {
                keyIconSideD.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideD, keyLLabel);
                }
            } else if (view.getId() == R.id.buttonz) {
                keyIconSideR.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideR, keyZLabel);
                }
            } else if (view.getId() == R.id.buttonx) {
                keyIconSideP.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideP, keyXLabel);
                }
            } else if (view.getId() == R.id.buttonc) {
                effectIconT2.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconT2, keyCLabel);
                }
            } else if (view.getId() == R.id.buttonv) {
                keyIconSideN.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideN, keyVLabel);
                }
            } else if (view.getId() == R.id.buttonb) {
                backgroundImage2.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(backgroundImage2, keyBLabel);
                }
            } else if (view.getId() == R.id.buttonn) {
                keyIconSideF.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideF, keyNLabel);
                }
            } else if (view.getId() == R.id.buttonm) {
                keyIconSideE.setImageResource(KeypadKIME.R6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideE, keyMLabel);
                }
            } else if (view.getId() == R.id.buttonnum) {
                // The number-switch key shares V6[0] with the enter key.
                backgroundThumb.setImageResource(KeypadKIME.V6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(backgroundThumb, labelNum);
                }
            } else if (view.getId() == R.id.buttonshift) {
                // Shift, delete, enter, dot and space show no preview in the static branch. Only
                // the letters, the number-switch key and the comma do.
                keyIconSideZ.setImageResource(KeypadKIME.T6[0]);
            } else if (view.getId() == R.id.buttonDel) {
                backgroundPreview.setImageResource(KeypadKIME.T6[0]);
            } else if (view.getId() == R.id.buttonENter) {
                enterKey.setImageResource(KeypadKIME.V6[0]);
            } else if (view.getId() == R.id.buttondot) {
                // Dot and comma share Z6[0].
                dotKey.setImageResource(KeypadKIME.Z6[0]);
            } else if (view.getId() == R.id.buttoncomma) {
                commaKey.setImageResource(KeypadKIME.Z6[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(commaKey, commaLabel);
                }
            } else if (view.getId() == R.id.buttonSpace1) {
                // The space key uses X6[0].
                keyIconSideS.setImageResource(KeypadKIME.X6[0]);
            }
        } else if (view.getId() == R.id.buttonq) {
            applyKeyImage(keyIconShift);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconShift, keyQLabel);
            }
        } else if (view.getId() == R.id.buttonw) {
            applyKeyImage(keyIconSideO);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideO, keyWLabel);
            }
        } else if (view.getId() == R.id.buttone) {
            applyKeyImage(effectIconV2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconV2, keyELabel);
            }
        } else if (view.getId() == R.id.buttonr) {
            applyKeyImage(keyIconSideJ);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideJ, keyRLabel);
            }
        } else if (view.getId() == R.id.buttont) {
            applyKeyImage(keyIconSideL);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideL, keyTLabel);
            }
        } else if (view.getId() == R.id.buttony) {
            applyKeyImage(keyIconSideQ);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideQ, keyYLabel);
            }
        } else if (view.getId() == R.id.buttonu) {
            applyKeyImage(keyIconSideM);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideM, keyULabel);
            }
        } else if (view.getId() == R.id.buttoni) {
            applyKeyImage(effectIconZ2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconZ2, keyILabel);
            }
        } else if (view.getId() == R.id.buttono) {
            applyKeyImage(keyIconSideG);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideG, keyOLabel);
            }
        } else if (view.getId() == R.id.buttonp) {
            applyKeyImage(keyIconSideH);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideH, keyPLabel);
            }
        } else if (view.getId() == R.id.buttona) {
            applyKeyImage(effectIconR2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconR2, keyALabel);
            }
        } else if (view.getId() == R.id.buttons) {
            applyKeyImage(keyIconSideK);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideK, keySLabel);
            }
        } else if (view.getId() == R.id.buttond) {
            applyKeyImage(effectIconU2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconU2, keyDLabel);
            }
        } else if (view.getId() == R.id.buttonf) {
            applyKeyImage(effectIconW2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconW2, keyFLabel);
            }
        } else if (view.getId() == R.id.buttong) {
            applyKeyImage(effectIconX2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconX2, keyGLabel);
            }
        } else if (view.getId() == R.id.buttonh) {
            applyKeyImage(effectIconY2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconY2, keyHLabel);
            }
        } else if (view.getId() == R.id.buttonj) {
            applyKeyImage(keyIconSpaceA);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSpaceA, keyJLabel);
            }
        } else if (view.getId() == R.id.buttonk) {
            applyKeyImage(keyIconSpaceB);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSpaceB, keyKLabel);
            }
        } else if (view.getId() == R.id.buttonl) {
            applyKeyImage(keyIconSideD);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideD, keyLLabel);
            }
        } else if (view.getId() == R.id.buttonz) {
            applyKeyImage(keyIconSideR);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideR, keyZLabel);
            }
        } else if (view.getId() == R.id.buttonx) {
            applyKeyImage(keyIconSideP);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideP, keyXLabel);
            }
        } else if (view.getId() == R.id.buttonc) {
            applyKeyImage(effectIconT2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconT2, keyCLabel);
            }
        } else if (view.getId() == R.id.buttonv) {
            applyKeyImage(keyIconSideN);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideN, keyVLabel);
            }
        } else if (view.getId() == R.id.buttonb) {
            applyKeyImage(backgroundImage2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(backgroundImage2, keyBLabel);
            }
        } else if (view.getId() == R.id.buttonn) {
            applyKeyImage(keyIconSideF);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideF, keyNLabel);
            }
        } else if (view.getId() == R.id.buttonm) {
            applyKeyImage(keyIconSideE);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideE, keyMLabel);
            }
        } else if (view.getId() == R.id.buttonnum) {
            // Special keys use the theme's default bitmap, a nine-patch, or an image file
            try {
                // The view is cleared first, so any exception below leaves the key blank instead
                // of showing the pressed image. The catch swallows every failure, including a bad
                // or missing file.
                backgroundThumb.setImageBitmap(null);
                // "online" themes always use the default bitmap. "new" themes fall back to it only
                // when no crop image was chosen. For any other fontName with a null cropPath,
                // endsWith throws and the key stays blank.
                if (fontName.equals("online") || (fontName.equals("new") && cropPath == null)) {
                    backgroundThumb.setImageBitmap(defaultBitmapEnter);
                } else if (cropPath.endsWith(".9.png")) {
                    backgroundThumb.setImageDrawable(defaultPatchNum);
                } else {
                    // An ordinary image file is loaded from disk into the view through c_2.
                    c_2.v(getApplicationContext()).i(Uri.fromFile(new File(cropPath))).G0(backgroundThumb);
                }
            } catch (Exception ex) {
            }
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(backgroundThumb, labelNum);
            }
        } else if (view.getId() == R.id.buttonshift) {

            try {
                keyIconSideZ.setImageBitmap(null);
                // Same three-way choice as the number-switch key, using shiftImagePath,
                // defaultBitmapShift and defaultPatchShift.
                if (fontName.equals("online") || (fontName.equals("new") && shiftImagePath == null)) {
                    keyIconSideZ.setImageBitmap(defaultBitmapShift);
                } else if (shiftImagePath.endsWith(".9.png")) {
                    keyIconSideZ.setImageDrawable(defaultPatchShift);
                } else {
                    c_2.v(getApplicationContext()).i(Uri.fromFile(new File(shiftImagePath))).G0(keyIconSideZ);
                }
            } catch (Exception ex) {
            }
        } else if (view.getId() == R.id.buttonDel) {
            try {
                backgroundPreview.setImageBitmap(null);
                // Delete uses the shift key's path, bitmap and nine-patch, so both keys always
                // look alike.
                if (fontName.equals("online") || (fontName.equals("new") && shiftImagePath == null)) {
                    backgroundPreview.setImageBitmap(defaultBitmapShift);
                } else if (shiftImagePath.endsWith(".9.png")) {
                    backgroundPreview.setImageDrawable(defaultPatchShift);
                } else {
                    c_2.v(getApplicationContext()).i(Uri.fromFile(new File(shiftImagePath))).G0(backgroundPreview);
                }
            } catch (Exception ex) {
            }
        } else if (view.getId() == R.id.buttonENter) {

            // Shift has no preview in either branch.
            try {
                enterKey.setImageBitmap(null);
                // Enter uses the number-switch key's cropPath, defaultBitmapEnter and
                // defaultPatchNum, so both keys always look alike. Unlike the number-switch key,
                // enter shows no preview.
                if (fontName.equals("online") || (fontName.equals("new") && cropPath == null)) {
                    enterKey.setImageBitmap(defaultBitmapEnter);
                } else if (cropPath.endsWith(".9.png")) {
                    enterKey.setImageDrawable(defaultPatchNum);
                } else {
                    c_2.v(getApplicationContext()).i(Uri.fromFile(new File(cropPath))).G0(enterKey);
                }
            } catch (Exception ex) {
            }
        } else if (view.getId() == R.id.buttondot) {
            try {
                dotKey.setImageBitmap(null);
                // Dot and comma both read dotImagePath, defaultBitmapDot and bottomBorder.
                if (fontName.equals("online") || (fontName.equals("new") && dotImagePath == null)) {
                    dotKey.setImageBitmap(defaultBitmapDot);
                } else if (dotImagePath.endsWith(".9.png")) {
                    dotKey.setImageDrawable(bottomBorder);
                } else {
                    c_2.v(getApplicationContext()).i(Uri.fromFile(new File(dotImagePath))).G0(dotKey);
                }
            } catch (Exception ex) {
            }
            // In this branch the dot key does get a preview, unlike in the static branch.
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(dotKey, dotLabel);
            }
        } else if (view.getId() == R.id.buttoncomma) {
            try {
                commaKey.setImageBitmap(null);
                if (fontName.equals("online") || (fontName.equals("new") && dotImagePath == null)) {
                    commaKey.setImageBitmap(defaultBitmapDot);
                } else if (dotImagePath.endsWith(".9.png")) {
                    commaKey.setImageDrawable(bottomBorder);
                } else {
                    c_2.v(getApplicationContext()).i(Uri.fromFile(new File(dotImagePath))).G0(commaKey);
                }
            } catch (Exception ex) {
            }
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(commaKey, commaLabel);
            }
        } else if (view.getId() == R.id.buttonSpace1) {

            try {
                keyIconSideS.setImageBitmap(null);
                // The space key takes its image from soundPath, using defaultBitmapSpace or
                // defaultPatchSpace. A "new" theme with a null soundPath falls back to the default
                // bitmap.
                if (fontName.equals("online") || (fontName.equals("new") && soundPath == null)) {
                    keyIconSideS.setImageBitmap(defaultBitmapSpace);
                } else if (soundPath.endsWith(".9.png")) {
                    keyIconSideS.setImageDrawable(defaultPatchSpace);
                } else {
                    c_2.v(getApplicationContext()).i(Uri.fromFile(new File(soundPath))).G0(keyIconSideS);
                }
            } catch (Exception ex) {
            }
        }
    }
}
