package com.rensabex.artfontskeyboard.allactivity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;
import g.b_2;
import java.io.File;
import app.adapter.m_2;
import u2.c_2;
import app.twinkle.f_2;

/**
 * Theme editor screen that previews the keyboard. Each button id maps to one ImageView, and the
 * view names do not follow the letters, for example buttonq shows in keyIconShift.
 */
public class CreateThemeActivity extends b_2 implements ViewPager.j_2, View.OnTouchListener {
    static m_2 requestManager;
    boolean hasBackground;
    String currentTheme;
    String animationPath;
    String dotAndCommaImagePath;
    String backgroundPath;
    String fontName;
    String effectPath;
    /**
     * These key views are static, so they are shared by every instance of this activity. The
     * instance that assigned them last is the one that owns them.
     */
    static ImageView backgroundPreview, keyIconLeftH, keyIconShift, diyGifIcon;
    static ImageView effectIconR2;
    static ImageView backgroundThumb, backgroundImage2, animatedView, enterKey, dotKey, commaKey;
    NinePatchDrawable commaDrawable, rightBackground, deleteDrawable, enterDrawable;
    public Bitmap numKeyBitmap;
    public Bitmap defaultBitmapAlt;
    public Bitmap defaultBitmapEnter;
    public Bitmap keyboardBitmap;
    public Typeface customTypeface;
    f_2 themeHelper;
    static ImageView effectIconT2, effectIconU2, effectIconV2, effectIconW2;
    static ImageView keyIconSpaceA, keyIconSpaceB, keyIconLeftJ, keyIconLeftK;
    static ImageView keyIconLeftL, keyIconLeftM, keyIconLeftN, keyIconLeftO, keyIconLeftP, keyIconLeftQ, keyIconEnter;
    static ImageView keyIconLeftF, keyIconLeftG, keyIconLeftR, keyIconLeftS, keyIconLeftZ;
    public static LinearLayout keyboardLayout;
    static ImageView effectIconX2;
    static ImageView effectIconY2;
    static ImageView effectIconZ2;

    /**
     * Press handler for the preview keys. Each id must map to the same view in both branches. An
     * id that matches no key changes nothing, apart from the sound check above.
     */
    public void getPressClick(View v) {
        // fontName is read outside any try block, so it must be non-null before a key is pressed
        // or the handler throws. "static" switches every key to the fixed pressed resources from
        // KeypadKIME. Any other value restores the key's own image.
        if (this.fontName.equals("static")) {
            // The "sound_path_tmp" lookup is compared against the empty string, so a null result
            // would throw here. clearTempSound runs before the key image changes.
            if (!parseHintColors("sound_path_tmp").equals("")) {
                clearTempSound();
            }
            // All letter keys share index 0 of letterKeyPressedResources. Changing that one entry
            // changes the pressed look of every letter.
            if (v.getId() == R.id.buttonq) {
                this.keyIconShift.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonw) {
                this.keyIconLeftO.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttone) {
                this.effectIconV2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonr) {
                this.keyIconLeftJ.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttont) {
                this.keyIconLeftL.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttony) {
                this.keyIconLeftQ.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonu) {
                this.keyIconLeftM.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttoni) {
                this.effectIconZ2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttono) {
                this.keyIconLeftG.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonp) {
                this.keyIconLeftH.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttona) {
                this.effectIconR2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttons) {
                this.keyIconLeftK.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttond) {
                this.effectIconU2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonf) {
                this.effectIconW2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttong) {
                this.effectIconX2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonh) {
                this.effectIconY2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonj) {
                this.keyIconSpaceA.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonk) {
                this.keyIconSpaceB.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonl) {
                this.animatedView.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonz) {
                this.keyIconLeftR.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonx) {
                this.keyIconLeftP.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonc) {
                this.effectIconT2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonv) {
                this.keyIconLeftN.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonb) {
                this.backgroundImage2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonn) {
                this.keyIconLeftF.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonm) {
                this.keyIconEnter.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
            } else if (v.getId() == R.id.buttonnum) {
                // Num and enter share numEnterPressedResources, shift and delete share
                // shiftDeletePressedResources, and dot and comma share dotCommaPressedResources.
                this.backgroundThumb.setImageResource(KeypadKIME.numEnterPressedResources[0]);
            } else if (v.getId() == R.id.buttonshift) {
                this.keyIconLeftZ.setImageResource(KeypadKIME.shiftDeletePressedResources[0]);
            } else if (v.getId() == R.id.buttonDel) {
                this.backgroundPreview.setImageResource(KeypadKIME.shiftDeletePressedResources[0]);
            } else if (v.getId() == R.id.buttonENter) {
                this.enterKey.setImageResource(KeypadKIME.numEnterPressedResources[0]);
            } else if (v.getId() == R.id.buttondot) {
                this.dotKey.setImageResource(KeypadKIME.dotCommaPressedResources[0]);
            } else if (v.getId() == R.id.buttoncomma) {
                this.commaKey.setImageResource(KeypadKIME.dotCommaPressedResources[0]);
            } else if (v.getId() == R.id.buttonSpace1) {
                this.keyIconLeftS.setImageResource(KeypadKIME.spacePressedResources[0]);
            }
        } else {
            if (!parseHintColors("sound_path_tmp").equals("")) {
                clearTempSound();
            }
            // Letter keys go through applyEffectView. The special keys below each rebuild their
            // image from a path, a nine-patch or a bitmap.
            if (v.getId() == R.id.buttonq) {
                applyEffectView(this.keyIconShift);
                return;
            }
            if (v.getId() == R.id.buttonw) {
                applyEffectView(this.keyIconLeftO);
                return;
            }
            if (v.getId() == R.id.buttone) {
                applyEffectView(this.effectIconV2);
                return;
            }
            if (v.getId() == R.id.buttonr) {
                applyEffectView(this.keyIconLeftJ);
                return;
            }
            if (v.getId() == R.id.buttont) {
                applyEffectView(this.keyIconLeftL);
                return;
            }
            if (v.getId() == R.id.buttony) {
                applyEffectView(this.keyIconLeftQ);
                return;
            }
            if (v.getId() == R.id.buttonu) {
                applyEffectView(this.keyIconLeftM);
                return;
            }
            if (v.getId() == R.id.buttoni) {
                applyEffectView(this.effectIconZ2);
                return;
            }
            if (v.getId() == R.id.buttono) {
                applyEffectView(this.keyIconLeftG);
                return;
            }
            if (v.getId() == R.id.buttonp) {
                applyEffectView(this.keyIconLeftH);
                return;
            }
            if (v.getId() == R.id.buttona) {
                applyEffectView(this.effectIconR2);
                return;
            }
            if (v.getId() == R.id.buttons) {
                applyEffectView(this.keyIconLeftK);
                return;
            }
            if (v.getId() == R.id.buttond) {
                applyEffectView(this.effectIconU2);
                return;
            }
            if (v.getId() == R.id.buttonf) {
                applyEffectView(this.effectIconW2);
                return;
            }
            if (v.getId() == R.id.buttong) {
                applyEffectView(this.effectIconX2);
                return;
            }
            if (v.getId() == R.id.buttonh) {
                applyEffectView(this.effectIconY2);
                return;
            }
            if (v.getId() == R.id.buttonj) {
                applyEffectView(this.keyIconSpaceA);
                return;
            }
            if (v.getId() == R.id.buttonk) {
                applyEffectView(this.keyIconSpaceB);
                return;
            }
            if (v.getId() == R.id.buttonl) {
                applyEffectView(this.animatedView);
                return;
            }
            if (v.getId() == R.id.buttonz) {
                applyEffectView(this.keyIconLeftR);
                return;
            }
            if (v.getId() == R.id.buttonx) {
                applyEffectView(this.keyIconLeftP);
                return;
            }
            if (v.getId() == R.id.buttonc) {
                applyEffectView(this.effectIconT2);
                return;
            }
            if (v.getId() == R.id.buttonv) {
                applyEffectView(this.keyIconLeftN);
                return;
            }
            if (v.getId() == R.id.buttonb) {
                applyEffectView(this.backgroundImage2);
                return;
            }
            if (v.getId() == R.id.buttonn) {
                applyEffectView(this.keyIconLeftF);
                return;
            }
            if (v.getId() == R.id.buttonm) {
                applyEffectView(this.keyIconEnter);
                return;
            }
            if (v.getId() == R.id.buttonnum) {
                // Num and enter draw from the same sources: numKeyBitmap, currentTheme and
                // enterDrawable. A change to one should be made to the other as well.
                try {
                    // The image is cleared before any branch runs. If the load below throws, for
                    // example because currentTheme is null, the catch returns silently and the key
                    // stays empty rather than keeping its pressed image.
                    this.backgroundThumb.setImageBitmap(null);
                    // In "online" mode, only the in-memory bitmaps are used, so no path field
                    // needs to be set for these keys.
                    if (this.fontName.equals("online")) {
                        this.backgroundThumb.setImageBitmap(this.numKeyBitmap);
                        return;
                    } else if (!this.currentTheme.endsWith(".9.png")) {
                        c_2.v(getApplicationContext()).i(Uri.fromFile(new File(this.currentTheme))).G0(this.backgroundThumb);
                        return;
                    } else {
                        this.backgroundThumb.setImageDrawable(this.enterDrawable);
                        return;
                    }
                } catch (Exception unused) {
                    return;
                }
            }
            // Shift and delete both draw from defaultBitmapAlt, animationPath and deleteDrawable.
            if (v.getId() == R.id.buttonshift) {
                try {
                    this.keyIconLeftZ.setImageBitmap(null);
                    if (this.fontName.equals("online")) {
                        this.keyIconLeftZ.setImageBitmap(this.defaultBitmapAlt);
                        return;
                    } else if (!this.animationPath.endsWith(".9.png")) {
                        c_2.v(getApplicationContext()).i(Uri.fromFile(new File(this.animationPath))).G0(this.keyIconLeftZ);
                        return;
                    } else {
                        this.keyIconLeftZ.setImageDrawable(this.deleteDrawable);
                        return;
                    }
                } catch (Exception unused2) {
                    return;
                }
            }
            if (v.getId() == R.id.buttonDel) {
                try {
                    this.backgroundPreview.setImageBitmap(null);
                    if (this.fontName.equals("online")) {
                        this.backgroundPreview.setImageBitmap(this.defaultBitmapAlt);
                        return;
                    } else if (!this.animationPath.endsWith(".9.png")) {
                        c_2.v(getApplicationContext()).i(Uri.fromFile(new File(this.animationPath))).G0(this.backgroundPreview);
                        return;
                    } else {
                        this.backgroundPreview.setImageDrawable(this.deleteDrawable);
                        return;
                    }
                } catch (Exception unused3) {
                    return;
                }
            }
            if (v.getId() == R.id.buttonENter) {
                try {
                    this.enterKey.setImageBitmap(null);
                    if (this.fontName.equals("online")) {
                        this.enterKey.setImageBitmap(this.numKeyBitmap);
                        return;
                    } else if (!this.currentTheme.endsWith(".9.png")) {
                        c_2.v(getApplicationContext()).i(Uri.fromFile(new File(this.currentTheme))).G0(this.enterKey);
                        return;
                    } else {
                        this.enterKey.setImageDrawable(this.enterDrawable);
                        return;
                    }
                } catch (Exception unused4) {
                    return;
                }
            }
            // Dot and comma both draw from defaultBitmapEnter, dotAndCommaImagePath and
            // commaDrawable.
            if (v.getId() == R.id.buttondot) {
                try {
                    this.dotKey.setImageBitmap(null);
                    if (this.fontName.equals("online")) {
                        this.dotKey.setImageBitmap(this.defaultBitmapEnter);
                        return;
                    } else if (!this.dotAndCommaImagePath.endsWith(".9.png")) {
                        c_2.v(getApplicationContext()).i(Uri.fromFile(new File(this.dotAndCommaImagePath))).G0(this.dotKey);
                        return;
                    } else {
                        this.dotKey.setImageDrawable(this.commaDrawable);
                        return;
                    }
                } catch (Exception unused5) {
                    return;
                }
            }
            // Unlike the keys above, this branch has no return statements. It relies on being last
            // in the chain, so any key added after it must keep the else-if form.
            if (v.getId() == R.id.buttoncomma) {
                try {
                    this.commaKey.setImageBitmap(null);
                    if (this.fontName.equals("online")) {
                        this.commaKey.setImageBitmap(this.defaultBitmapEnter);
                    } else if (!this.dotAndCommaImagePath.endsWith(".9.png")) {
                        c_2.v(getApplicationContext()).i(Uri.fromFile(new File(this.dotAndCommaImagePath))).G0(this.commaKey);
                    } else {
                        this.commaKey.setImageDrawable(this.commaDrawable);
                    }
                } catch (Exception unused6) {
                }
            } else if (v.getId() == R.id.buttonSpace1) {
                // Space is the only key whose path may be null on purpose, covered by the "new"
                // case below. For other modes, a null effectPath ends in the silent catch.
                try {
                    this.keyIconLeftS.setImageBitmap(null);
                    // The "new" check with a null effectPath must stay before the endsWith test
                    // below. Without it, effectPath.endsWith would throw, the catch would swallow
                    // it, and the space key would be left blank instead of showing keyboardBitmap.
                    if (this.fontName.equals("online") || (this.fontName.equals("new") && this.effectPath == null)) {
                        this.keyIconLeftS.setImageBitmap(this.keyboardBitmap);
                    } else if (this.effectPath.endsWith(".9.png")) {
                        this.keyIconLeftS.setImageDrawable(this.rightBackground);
                    } else {
                        c_2.v(getApplicationContext()).i(Uri.fromFile(new File(this.effectPath))).G0(this.keyIconLeftS);
                    }
                } catch (Exception unused7) {
                    return;
                }
            }
        }
    }

}
