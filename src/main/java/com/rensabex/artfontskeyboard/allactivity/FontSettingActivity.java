/*
 * Lets the user adjust keyboard settings: key text size through three buttons, text and hint
 * colors through a color picker dialog, suggestion text size, a numeric option, and portrait and
 * landscape keyboard height through seek bars. Each control writes static fields of
 * KeyboardSettings and matching SharedPreferences keys through one shared editor. onCreate must
 * run first, because it sets prefs, editor, adManager and every view the other methods use.
 * Full-screen ads are scheduled once on create by showAds. cycleAdType posts one of them on back
 * press or after a color is applied, when the matching preference flags are set.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.common.KeyboardSettings;

import ads.AdManager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.rensabex.artfontskeyboard.R;

import base.BaseActivity;

import com.albelio.PrefKeys;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class FontSettingActivity extends BaseActivity {
    /**
     * Each color button's listener overwrites this with the currently stored color before opening
     * the picker, so this starting value is only seen if showColorPicker is called some other way.
     */
    public int selectedColor = 33554431;
    RelativeLayout numericLayout;
    CheckBox numericCheckBox;
    public SeekBar portraitHeightSeekBar;
    /**
     * Set in onCreate to a third of the display height in pixels. The portrait seek bar adds its
     * offset to it.
     */
    public int portraitBaseHeight = 0;
    public SeekBar landHeightSeekBar;
    /**
     * Set in onCreate to half of the display width in pixels, the base for landscape height.
     */
    public int landBaseHeight = 0;
    public ImageView mediumFontButton;
    public ImageView largeFontButton;
    public ImageView smallFontButton;
    public SeekBar textSizeSeekBar;
    ImageView previewColorButton;
    AppCompatImageView textColorButton;
    /**
     * One editor shared by every handler. Any commit also writes edits that other handlers left
     * pending on it.
     */
    public SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private View textColorView;
    private View previewTextColorView;
    AdManager adManager;
    MaterialRippleLayout rippleLayout;

    /**
     * Picks which full-screen ad networks to schedule from the "SettingFull" preference. A missing
     * key reads as "blank", which matches no branch, so nothing is scheduled. The same happens for
     * any other unknown value. The combined values schedule two or three networks in the order
     * written.
     */
    private void showAds() {
        if (prefs.getString("SettingFull", "blank").equals("admob")) {
            adManager.scheduleAdmobFull(FontSettingActivity.this, this);
            return;
        }
        if (prefs.getString("SettingFull", "blank").equals("fb")) {
            adManager.scheduleFacebookFull(FontSettingActivity.this, this);
            return;
        }
        if (prefs.getString("SettingFull", "blank").equals("adx")) {
            adManager.scheduleAdxFull(FontSettingActivity.this, this);
            return;
        }
        if (prefs.getString("SettingFull", "blank").equals("both")) {
            adManager.scheduleAdmobFull(FontSettingActivity.this, this);
            adManager.scheduleAdxFull(FontSettingActivity.this, this);
            return;
        }
        if (prefs.getString("SettingFull", "blank").equals("ad-fb")) {
            adManager.scheduleAdmobFull(FontSettingActivity.this, this);
            adManager.scheduleFacebookFull(FontSettingActivity.this, this);
            return;
        }
        if (prefs.getString("SettingFull", "blank").equals("tripple")) {
            adManager.scheduleAdxFull(FontSettingActivity.this, this);
            adManager.scheduleAdmobFull(FontSettingActivity.this, this);
            adManager.scheduleFacebookFull(FontSettingActivity.this, this);
        }
    }

    /**
     * Posts one full-screen ad task, chosen by "SettingFull". For "both" and "ad-fb",
     * "SettingFullAds" (default true) alternates the networks. The first call posts AdMob and
     * stores false, the second posts the other network and stores true, and so on. For "tripple",
     * "SettingFullAdsData" rotates admob, then adx, then fb, then back to admob, starting at admob
     * when unset.
     */
    private void cycleAdType() {
        if (prefs.getString("SettingFull", "blank").equals("admob")) {
            adManager.postAdmobFullTask();
        } else if (prefs.getString("SettingFull", "blank").equals("fb")) {
            adManager.postFacebookFullTask();
        } else if (prefs.getString("SettingFull", "blank").equals("adx")) {
            adManager.postAdxFullTask();
        } else if (prefs.getString("SettingFull", "blank").equals("both")) {
            if (!prefs.getBoolean("SettingFullAds", true)) {
                adManager.postAdxFullTask();
                editor.putBoolean("SettingFullAds", true);
            } else {
                adManager.postAdmobFullTask();
                editor.putBoolean("SettingFullAds", false);
            }
        } else if (prefs.getString("SettingFull", "blank").equals("ad-fb")) {
            if (!prefs.getBoolean("SettingFullAds", true)) {
                adManager.postFacebookFullTask();
                editor.putBoolean("SettingFullAds", true);
            } else {
                adManager.postAdmobFullTask();
                editor.putBoolean("SettingFullAds", false);
            }
        } else if (prefs.getString("SettingFull", "blank").equals("tripple")) {
            if (prefs.getString("SettingFullAdsData", "admob").equals("admob")) {
                adManager.postAdmobFullTask();
                editor.putString("SettingFullAdsData", "adx");
            } else if (prefs.getString("SettingFullAdsData", "admob").equals("adx")) {
                adManager.postAdxFullTask();
                editor.putString("SettingFullAdsData", "fb");
            } else if (prefs.getString("SettingFullAdsData", "admob").equals("fb")) {
                adManager.postFacebookFullTask();
                editor.putString("SettingFullAdsData", "admob");
            }
        } else {
            // An unknown mode returns here, so no rotation state is written.
            return;
        }
        // Persisting the rotation state lets the next call continue the cycle, even after the
        // activity or app restarts.
        editor.commit();
        editor.apply();
    }

    /**
     * Stores selectedColor either as the key text color (true) or the hint color (false), updates
     * the matching swatch, and commits. The hint color goes into KeyboardSettings.keyCountLimit.
     * The preview button's listener reads that field back as the picker's start color. The swatch
     * casts rely on onCreate having set the roundrect background.
     */
    public void applyColor(boolean isTextColor) {
        if (isTextColor) {
            KeyboardSettings.textColorCode = selectedColor;
            // Text color is written under two keys plus a change flag, so both keys stay in sync.
            editor.putBoolean("isColorCodeChange", true);
            editor.putInt("textColorCode", KeyboardSettings.textColorCode);
            editor.putInt("text_color", KeyboardSettings.textColorCode);
            ((GradientDrawable) textColorView.getBackground()).setColor(KeyboardSettings.textColorCode);
        } else {
            KeyboardSettings.keyCountLimit = selectedColor;
            ((GradientDrawable) previewTextColorView.getBackground()).setColor(KeyboardSettings.keyCountLimit);
            editor.putInt("hintColorCode", KeyboardSettings.keyCountLimit);
            editor.putInt("hint", KeyboardSettings.keyCountLimit);
            // Only the hint branch sets isPhotoSet to true.
            KeyboardSettings.isPhotoSet = true;
        }
        editor.commit();
        // "onClickFull" defaults to false, so by default applying a color shows no ad.
        if (prefs.getBoolean("onClickFull", false)) {
            cycleAdType();
        }
    }

    /**
     * Builds the picker starting at selectedColor, with alpha turned off and 50 preset colors
     * taken from resources. On a pick, the listener stores the chosen color and calls applyColor
     * with the isTextColor value captured at open time. So one dialog always writes only the
     * target it was opened for.
     */
    @SuppressLint("ResourceType")
    public void showColorPicker(final boolean isTextColor) {
        ColorPickerDialog colorpickerdialog = new ColorPickerDialog();
        colorpickerdialog.withColor(selectedColor);
        colorpickerdialog.withAlphaEnabled(false);
        colorpickerdialog.withPresets(ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor1), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor2), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor3), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor4), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor5), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor6), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor7), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor8), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor9), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor10), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor11), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor12), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor13), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor14), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor15), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor16), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor17), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor18), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor19), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor20), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor21), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor22), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor23), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor24), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor25), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor26), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor27), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor28), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor29), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor30), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor31), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor32), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor33), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor34), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor35), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor36), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor37), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor38), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor39), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor40), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor41), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor42), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor43), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor44), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor45), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor46), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor47), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor48), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor49), ContextCompat.getColor(FontSettingActivity.this, R.color.cpcolor50));
        colorpickerdialog.withListener(new OnColorPickedListener<ColorPickerDialog>() {
            @Override
            public void onColorPicked(ColorPickerDialog s1, int i) {
                selectedColor = i;
                applyColor(isTextColor);
            }
        });
        // The dialog is added through the support fragment manager under the tag "Color Picker".
        colorpickerdialog.show(getSupportFragmentManager(), "Color Picker");
    }

    /**
     * The ad task is posted before super.onBackPressed() finishes the activity. The ripple
     * layout's click also routes here.
     */
    @Override
    public void onBackPressed() {
        if (prefs.getBoolean("onBackFull", false)) {
            cycleAdType();
        }
        super.onBackPressed();
    }

    /**
     * Wires every control to its saved value and attaches listeners that save changes. Order
     * matters: prefs, editor and adManager must exist before showAds runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On API 26 alone the orientation is left unspecified. Every other version locks the
        // screen to portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_font_setting);
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        editor = prefs.edit();
        adManager = new AdManager(getApplicationContext());
        showAds();
        // These metrics are read later to compute the portrait and landscape base heights.
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        rippleLayout = findViewById(R.id.settingfont_ripple_lay);
        smallFontButton = findViewById(R.id.btnsmall);
        mediumFontButton = findViewById(R.id.btnmedium);
        largeFontButton = findViewById(R.id.btnlarge);
        textColorButton = findViewById(R.id.text_Color_Btn);
        previewColorButton = findViewById(R.id.ChngePreviewColorBtn);
        textColorView = findViewById(R.id.textColorview);
        previewTextColorView = findViewById(R.id.previewTextColorview);
        // Setting the roundrect background here makes the later GradientDrawable casts, in this
        // method and in applyColor, work.
        textColorView.setBackgroundResource(R.drawable.roundrect);
        ((GradientDrawable) textColorView.getBackground()).setColor(KeyboardSettings.textColorCode);
        // The hint swatch reads "hintColorCode" from prefs, defaulting to 0. The text swatch uses
        // the static textColorCode instead.
        previewTextColorView.setBackgroundResource(R.drawable.roundrect);
        ((GradientDrawable) previewTextColorView.getBackground()).setColor(prefs.getInt("hintColorCode", 0));
        textColorButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                // The picker opens on the color already in use.
                selectedColor = KeyboardSettings.textColorCode;
                showColorPicker(true);
            }
        });
        previewColorButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                selectedColor = KeyboardSettings.keyCountLimit;
                showColorPicker(false);
            }
        });
        // Falls back to 14 when nothing is stored.
        KeyboardSettings.keypadTextSize = prefs.getInt("keypadtextSize", 14);
        // Only the stored value 7 and the small and large sizes highlight a button. Any other
        // value, including the default 14, leaves all three buttons as the layout draws them.
        if (KeyboardSettings.keypadTextSize == 7) {
            mediumFontButton.setImageResource(R.drawable.ic_setting_fontmedium_press);
            smallFontButton.setImageResource(R.drawable.ic_setting_fontsmall_unpress);
            largeFontButton.setImageResource(R.drawable.ic_setting_fontlarge_unpress);
        } else if (KeyboardSettings.keypadTextSize == (int) (KeyboardSettings.dipToPixelsFloat(getResources(), 8))) {
            largeFontButton.setImageResource(R.drawable.ic_setting_fontlarge_press);
            smallFontButton.setImageResource(R.drawable.ic_setting_fontsmall_unpress);
            mediumFontButton.setImageResource(R.drawable.ic_setting_fontmedium_unpress);
        } else if (KeyboardSettings.keypadTextSize == (int) (KeyboardSettings.dipToPixelsFloat(getResources(), 2))) {
            smallFontButton.setImageResource(R.drawable.ic_setting_fontsmall_press);
            largeFontButton.setImageResource(R.drawable.ic_setting_fontlarge_unpress);
            mediumFontButton.setImageResource(R.drawable.ic_setting_fontmedium_unpress);
        }
        // All three buttons share one listener, which tells them apart by view id.
        smallFontButton.setOnClickListener(fontSizeClickListener);
        mediumFontButton.setOnClickListener(fontSizeClickListener);
        largeFontButton.setOnClickListener(fontSizeClickListener);

        // The ripple layout acts as a back button, so it also runs the back-press ad logic.
        rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        /*setting keyboard height*/
        portraitBaseHeight = displaymetrics.heightPixels / 3;
        // Example on a 1080×2340 display: portraitBaseHeight is 2340 / 3 = 780 and landBaseHeight
        // is 1080 / 2 = 540.
        landBaseHeight = displaymetrics.widthPixels / 2;
        portraitHeightSeekBar = findViewById(R.id.seekbarportraitkey);
        numericCheckBox = findViewById(R.id.check_numeric);
        // The saved progress is restored only if keyboardHeight is not -1 and a nonzero progress
        // is stored. Otherwise the bar sits at 50, the point where the height offset is zero.
        if (KeyboardSettings.keyboardHeight != -1 && prefs.getInt("progressDefault", 0) != 0) {
            portraitHeightSeekBar.setProgress(prefs.getInt("progressDefault", 0));
        } else {
            portraitHeightSeekBar.setProgress(50);
        }
        // Runs on every open, even if the bar is never moved. It copies whatever keyboardHeight
        // currently holds, including -1, into "height".
        editor.putInt("height", KeyboardSettings.keyboardHeight);
        editor.commit();
        landHeightSeekBar = findViewById(R.id.seekBarLandHeight);
        // As with portrait, a missing or 0 "progressDefaultLand" restores the bar to 50. The
        // landscape listener saves 0 as 1, so a bar left at 0 keeps its lowest setting.
        if (KeyboardSettings.keyboardHeightLand != -1 && prefs.getInt("progressDefaultLand", 0) != 0) {
            landHeightSeekBar.setProgress(prefs.getInt("progressDefaultLand", 0));
        } else {
            landHeightSeekBar.setProgress(50);
        }
        numericLayout = findViewById(R.id.rel_numeric);
        textSizeSeekBar = this.findViewById(R.id.seekBarTextSize);
        // The bar runs from 0 to 100. Its saved value is the raw progress, with no scaling.
        textSizeSeekBar.setMax(100);
        textSizeSeekBar.setProgress(prefs.getInt("suggetiontextsize", KeyboardSettings.suggestionTextSize));
        // The numeric option defaults to on. This setChecked runs before the change listener is
        // attached, so it writes nothing.
        if (prefs.getBoolean("numeric_on", true)) {
            numericCheckBox.setChecked(true);
        } else {
            numericCheckBox.setChecked(false);
        }
        // Tapping the row flips the checkbox and saves the new state. Because setChecked fires the
        // change listener attached below, the same value is also written a second time.
        numericLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if (numericCheckBox.isChecked()) {
                    editor.putBoolean("numeric_on", false);
                    numericCheckBox.setChecked(false);
                } else {
                    editor.putBoolean("numeric_on", true);
                    numericCheckBox.setChecked(true);
                }
                editor.commit();
            }
        });
        // Also handles taps on the checkbox itself and stores the new checked state directly.
        numericCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
                editor.putBoolean("numeric_on", flag);
                editor.commit();
            }
        });
        // Only onStopTrackingTouch saves anything, so the setProgress calls above write nothing.
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                KeyboardSettings.suggestionTextSize = textSizeSeekBar.getProgress();
                editor.putInt("suggetiontextsize", KeyboardSettings.suggestionTextSize);
                editor.commit();
            }
        });
        landHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The landscape height is computed from the raw progress, even when 0 is stored as
                // 1. At progress 0 the height uses an offset of -50.
                int landSeekBarProgress = landHeightSeekBar.getProgress();
                if (landSeekBarProgress == 0) {
                    editor.putInt("progressDefaultLand", 1);
                } else {
                    editor.putInt("progressDefaultLand", landSeekBarProgress);
                }
                // tempIndex gets the raw progress, with no 0-to-1 adjustment.
                KeyboardSettings.tempIndex = landSeekBarProgress;
                // Progress is centred on 50. For example, 70 gives +20 dp and 30 gives -20 dp,
                // converted to pixels and added to landBaseHeight.
                int landSeekBarCalculation = landSeekBarProgress - 50;
                KeyboardSettings.keyboardHeightLand = landBaseHeight + KeyboardSettings.dpToPixels(getApplicationContext(), landSeekBarCalculation);
                editor.putInt("keyboardHeightLand", KeyboardSettings.keyboardHeightLand);
                editor.commit();
            }
        });

        portraitHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // As with landscape, 0 is saved as 1 so the restore check in onCreate does not
                // treat it as unset and reset the bar to 50.
                int portraitSeekBarProgress = portraitHeightSeekBar.getProgress();
                if (portraitSeekBarProgress == 0) {
                    editor.putInt("progressDefault", 1);
                } else {
                    editor.putInt("progressDefault", portraitSeekBarProgress);
                }
                // For example, with a base of 780, progress 50 gives exactly 780 pixels, and 80
                // gives 780 plus 30 dp in pixels.
                int portraitSeekBarCalculation = portraitSeekBarProgress - 50;
                KeyboardSettings.keyboardHeight = portraitBaseHeight + KeyboardSettings.dpToPixels(getApplicationContext(), portraitSeekBarCalculation);
                editor.putInt("keyboardHeight", KeyboardSettings.keyboardHeight);
                // The portrait height is written under two keys. "height" is the same key onCreate
                // refreshes on every open.
                editor.putInt("height", KeyboardSettings.keyboardHeight);
                editor.commit();
            }
        });
    }

    /**
     * Created as a field initializer, which runs before onCreate. It touches the button fields
     * only when clicked, and by then onCreate has assigned them. Each case highlights the chosen
     * button and resets the other two.
     */
    private View.OnClickListener fontSizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnsmall:
                    smallFontButton.setImageResource(R.drawable.ic_setting_fontsmall_press);
                    largeFontButton.setImageResource(R.drawable.ic_setting_fontlarge_unpress);
                    mediumFontButton.setImageResource(R.drawable.ic_setting_fontmedium_unpress);
                    // Small and large store the int-cast result of dipToPixelsFloat for 2 and 8,
                    // while medium stores a fixed 7. The startup check computes the same values for
                    // small and large.
                    KeyboardSettings.keypadTextSize = (int) (KeyboardSettings.dipToPixelsFloat(getResources(), 2));
                    break;
                case R.id.btnlarge:
                    largeFontButton.setImageResource(R.drawable.ic_setting_fontlarge_press);
                    smallFontButton.setImageResource(R.drawable.ic_setting_fontsmall_unpress);
                    mediumFontButton.setImageResource(R.drawable.ic_setting_fontmedium_unpress);
                    KeyboardSettings.keypadTextSize = (int) (KeyboardSettings.dipToPixelsFloat(getResources(), 8));
                    break;
                case R.id.btnmedium:
                    mediumFontButton.setImageResource(R.drawable.ic_setting_fontmedium_press);
                    largeFontButton.setImageResource(R.drawable.ic_setting_fontlarge_unpress);
                    smallFontButton.setImageResource(R.drawable.ic_setting_fontsmall_unpress);
                    KeyboardSettings.keypadTextSize = 7;
                    break;
            }
            // This runs after the switch even for an id no case matches, saving the current
            // keypadTextSize unchanged.
            editor.putInt("keypadtextSize", KeyboardSettings.keypadTextSize);
            editor.commit();
        }
    };
}
