package com.rensabex.artfontskeyboard.allactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import base.BaseActivity;
import com.rensabex.artfontskeyboard.allview.TouchableFloatingActionButton;
import com.rensabex.artfontskeyboard.circlemenu.ZoomableCursorWheelLayout;
import app.common.KeyboardSettings;
import composingBuffer.ThemeConfig;
import app.config.StoragePaths;
import dmax.dialog.SpotsDialog;
import java.io.File;
import logging.ErrorLog;
import org.json.JSONObject;
import prefs.PrefsHelper;
import theme.ThemeApplier;

public class CreateThemeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    Handler handler = new Handler();
    public long lastClickTime = 0;
    boolean editMode;
    boolean fromKeyboard;
    boolean isEditing;
    int colorIndex;
    String themeName;
    String customPath;
    String backgroundPath;
    String backgroundPath2;
    String fontName;
    String dotImagePath;
    TextView keyBLabel;
    TextView keyCLabel;
    TextView keyDLabel;
    TextView keyELabel;
    TextView keyFLabel;
    TextView keyGLabel;
    TextView keyJLabel;
    TextView keyILabel;
    String soundPath;
    ProgressBar progressBar;
    private TextView titleLabel;
    private SpotsDialog progressDialog;
    public Bitmap defaultBitmapEnter;
    public Bitmap defaultBitmapShift;
    public Bitmap defaultBitmapAlt;
    LayoutInflater inflater;
    public DisplayMetrics displayMetrics;
    public PopupWindow popupWindow;
    RelativeLayout fabLayout;
    TouchableFloatingActionButton addButton;
    TouchableFloatingActionButton editButton;
    ZoomableCursorWheelLayout circleMenu;

    /**
     * Saves the DIY theme in two steps. The first step either rebuilds the theme being edited from
     * KeyboardSettings.languageListener or builds a new one from the "_tmp" preferences, and
     * applies it. The second step runs only when "key_select" is set and copies the chosen key set
     * into the live key preferences. Preferences are written one by one, so a failure partway
     * through leaves the earlier writes in place.
     */
    public void saveDiyTheme(String name) {
        try {
            // This flag is set before anything else, so it stays set even when the save fails
            // partway through.
            StoragePaths.decodeClose = true;

            if (CreateThemeActivity.this.editMode) {
                // Editing an existing theme: rebuild it from the current item
                Log.w("msg", "itemPath== " + KeyboardSettings.languageListener.bgPath);
                // fontName must not be null. An exception here skips the rest of the save and goes
                // to the outer catch.
                if (CreateThemeActivity.this.fontName.equals("static")) {
                    // A "static" edit always points the background at keyboard_image.png in the
                    // app's internal files directory, replacing whatever path the item had.
                    KeyboardSettings.languageListener.bgPath = CreateThemeActivity.this.getFilesDir().getAbsolutePath() + "/" + "keyboard_image.png";
                }
                // These live preferences are committed before the ThemeConfig is built. A failure
                // in the constructor or in ThemeApplier.apply below still leaves them changed.
                PrefsHelper.putBoolean(CreateThemeActivity.this, "keyboard_effect_on", PrefsHelper.getBoolean(CreateThemeActivity.this, "effect_on_tmp", false));
                PrefsHelper.putInt(CreateThemeActivity.this, "effect_pos", PrefsHelper.getInt(CreateThemeActivity.this, "effect_pos_tmp", 0));
                PrefsHelper.putString(CreateThemeActivity.this, "effect_path", PrefsHelper.getString(CreateThemeActivity.this, "effect_path_tmp"));
                PrefsHelper.putBoolean(CreateThemeActivity.this, "soundEnable", PrefsHelper.getBoolean(CreateThemeActivity.this, "sound_on_tmp", false));
                PrefsHelper.putString(CreateThemeActivity.this, "sound_path", PrefsHelper.getString(CreateThemeActivity.this, "sound_path_tmp"));
                PrefsHelper.putString(CreateThemeActivity.this, "sparkle_path", PrefsHelper.getString(CreateThemeActivity.this, "sparkle_path_tmp"));
                PrefsHelper.putString(CreateThemeActivity.this, "animation_path", PrefsHelper.getString(CreateThemeActivity.this, "animation_path_tmp"));
                PrefsHelper.putString(CreateThemeActivity.this, "font_path", PrefsHelper.getString(CreateThemeActivity.this, "font_path_tmp"));

                try {
                    // Most values come from the theme being edited. The effect flag, effect
                    // position, effect path and font path come from the "_tmp" preferences
                    // instead, so the user's edits to those override the stored theme. The font
                    // path is passed as stored, with no folder prefix, unlike the new-theme
                    // branch.
                    KeyboardSettings.keyboardListener = new ThemeConfig(CreateThemeActivity.this, KeyboardSettings.languageListener.getBgPath(), KeyboardSettings.languageListener.bgPath, true, "diy", KeyboardSettings.languageListener.fontDir, KeyboardSettings.languageListener.textColor, KeyboardSettings.languageListener.keyColor, PrefsHelper.getString(CreateThemeActivity.this, "font_path_tmp"), KeyboardSettings.languageListener.previewColorChange, KeyboardSettings.languageListener.menuColorCheck, KeyboardSettings.languageListener.shadowEnabled, PrefsHelper.getBoolean(CreateThemeActivity.this, "effect_on_tmp", false), PrefsHelper.getBoolean(CreateThemeActivity.this, "prevEnable", true), KeyboardSettings.languageListener.livePreviewColor, KeyboardSettings.languageListener.menuColor, KeyboardSettings.languageListener.bgTrans, KeyboardSettings.languageListener.soundPath, PrefsHelper.getInt(CreateThemeActivity.this, "effect_pos_tmp", 0), KeyboardSettings.languageListener.suggestionSize, KeyboardSettings.languageListener.keySize, KeyboardSettings.languageListener.shadowValue, KeyboardSettings.languageListener.gifBigPath, KeyboardSettings.languageListener.gifSmallPath, KeyboardSettings.languageListener.gifBgImage, PrefsHelper.getString(CreateThemeActivity.this, "effect_path_tmp"), KeyboardSettings.languageListener.keyboardHeight, KeyboardSettings.languageListener.sparklePath, KeyboardSettings.languageListener.animationPath, KeyboardSettings.languageListener.fgTrans, KeyboardSettings.languageListener.overlayTrans);
                    // Only an "online" theme is applied with the third argument true. Every other
                    // value, including "static", passes false.
                    if (CreateThemeActivity.this.fontName.equals("online")) {
                        ThemeApplier.apply(CreateThemeActivity.this, KeyboardSettings.keyboardListener, true);
                    } else {
                        ThemeApplier.apply(CreateThemeActivity.this, KeyboardSettings.keyboardListener, false);
                    }
                } catch (Exception e) {
                    ErrorLog.log("Error in Save Diy", e);
                    // the key settings are not stored when the edited theme could not be saved
                    return;
                }

            } else {
                // New DIY theme built from the temporary preferences
                PrefsHelper.putBoolean(CreateThemeActivity.this, "keyboard_effect_on", PrefsHelper.getBoolean(CreateThemeActivity.this, "effect_on_tmp", false));
                PrefsHelper.putInt(CreateThemeActivity.this, "effect_pos", PrefsHelper.getInt(CreateThemeActivity.this, "effect_pos_tmp", 0));
                PrefsHelper.putString(CreateThemeActivity.this, "effect_path", PrefsHelper.getString(CreateThemeActivity.this, "effect_path_tmp"));
                PrefsHelper.putBoolean(CreateThemeActivity.this, "soundEnable", PrefsHelper.getBoolean(CreateThemeActivity.this, "sound_on_tmp", false));
                PrefsHelper.putString(CreateThemeActivity.this, "sound_path", PrefsHelper.getString(CreateThemeActivity.this, "sound_path_tmp"));
                PrefsHelper.putString(CreateThemeActivity.this, "sparkle_path", PrefsHelper.getString(CreateThemeActivity.this, "sparkle_path_tmp"));
                PrefsHelper.putString(CreateThemeActivity.this, "animation_path", PrefsHelper.getString(CreateThemeActivity.this, "animation_path_tmp"));

                // The value stored under "bg_bitmap_tmp" is passed as the third constructor
                // argument, the same slot the edit branch fills with bgPath.
                String bgColor = PrefsHelper.getString(CreateThemeActivity.this, "bg_bitmap_tmp");
                // Both colours fall back to -1 when the preference was never written.
                int textColor = PrefsHelper.getInt(CreateThemeActivity.this, "ColorCode", -1);
                int keyColor = PrefsHelper.getInt(CreateThemeActivity.this, "preview_color", -1);
                // The stored font entry is a bare name that gets the storage root and font folder
                // prepended. For example, "a.ttf" becomes getFilePath() + fontStyleFolder +
                // "a.ttf".
                String fontPath = StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + PrefsHelper.getString(CreateThemeActivity.this, "font_path_tmp");
                // The name argument fills the slot the edit branch fills from getBgPath(), and the
                // font directory is an empty string. The shadow value is stored as a float and
                // truncated toward zero, so 2.7 is passed as 2.
                KeyboardSettings.keyboardListener = new ThemeConfig(CreateThemeActivity.this, name, bgColor, true, "diy", "", textColor, keyColor, fontPath, PrefsHelper.getBoolean(CreateThemeActivity.this, "preview_color_change", false), PrefsHelper.getBoolean(CreateThemeActivity.this, "menu_color_check", false), PrefsHelper.getBoolean(CreateThemeActivity.this, "text_shadow", false), PrefsHelper.getBoolean(CreateThemeActivity.this, "effect_on_tmp", false), PrefsHelper.getBoolean(CreateThemeActivity.this, "prevEnable", true), PrefsHelper.getInt(CreateThemeActivity.this, "live_preview_color_tmp", 0), PrefsHelper.getInt(CreateThemeActivity.this, "menu_color_final_tmp", 0), KeyboardSettings.bgTrans, PrefsHelper.getString(CreateThemeActivity.this, "sound_path_tmp"), PrefsHelper.getInt(CreateThemeActivity.this, "effect_pos_tmp", 0), PrefsHelper.getInt(CreateThemeActivity.this, "suggestion_size", 0), PrefsHelper.getInt(CreateThemeActivity.this, "key_size", 0), (int) getFloatPref("text_shadow_value_tmp", 0.0F), CreateThemeActivity.this.getStringPref("keyboard_gif_bigPreview"), CreateThemeActivity.this.getStringPref("keyboard_gif_smallPreview"), PrefsHelper.getString(CreateThemeActivity.this, "gif_bg_image"), PrefsHelper.getString(CreateThemeActivity.this, "effect_path_tmp"), PrefsHelper.getInt(CreateThemeActivity.this, "height", 0), PrefsHelper.getString(CreateThemeActivity.this, "sparkle_path_tmp"), PrefsHelper.getString(CreateThemeActivity.this, "animation_path_tmp"), KeyboardSettings.fgTrans, KeyboardSettings.overlayTrans);
                // Here an apply failure is only logged and the method goes on to copy the key
                // settings. In the edit branch the same failure returns early.
                try {
                    ThemeApplier.apply(CreateThemeActivity.this, KeyboardSettings.keyboardListener, false);
                } catch (Exception e) {
                    ErrorLog.log("Error in Save Diy", e);
                }
            }


            // Without "key_select" none of the key, icon, popup or top-bar preferences are
            // touched, and the previous key set stays active.
            if (CreateThemeActivity.this.getBooleanPref("key_select", false)) {


                CreateThemeActivity.this.putBooleanPref("diy_bg", true);
                CreateThemeActivity.this.putBooleanPref("CreateThemeActivity.key", true);

                // Each pressed and unpressed key bitmap is copied from its "_tmp" twin. An unset
                // "_tmp" value is copied as whatever getStringPref returns for a missing key.
                CreateThemeActivity.this.putPreference("key_unpresed_bitmap", CreateThemeActivity.this.getStringPref("key_unpresed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("key_presed_bitmap", CreateThemeActivity.this.getStringPref("key_presed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("del_unpresed_bitmap", CreateThemeActivity.this.getStringPref("del_unpresed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("delkey_presed_bitmap", CreateThemeActivity.this.getStringPref("delkey_presed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("side_unpresed_bitmap", CreateThemeActivity.this.getStringPref("side_unpresed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("sidekey_presed_bitmap", CreateThemeActivity.this.getStringPref("sidekey_presed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("diy_unpresed_bitmap", CreateThemeActivity.this.getStringPref("diy_unpresed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("diykey_presed_bitmap", CreateThemeActivity.this.getStringPref("diykey_presed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("dot_unpresed_bitmap", CreateThemeActivity.this.getStringPref("dot_unpresed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("dotkey_presed_bitmap", CreateThemeActivity.this.getStringPref("dotkey_presed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("spacekey_unpresed", CreateThemeActivity.this.getStringPref("spacekey_unpresed_tmp"));
                CreateThemeActivity.this.putPreference("spacekey_presed", CreateThemeActivity.this.getStringPref("spacekey_presed_tmp"));

                // Each icon comes from the selected key set, or from the default DIY keys if the set lacks it
                File file1 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_menu.png");
                String filePath;
                if (!file1.exists()) {
                    filePath = StoragePaths.getDiyDefaultKeyPath() + "ic_menu.png";
                    CreateThemeActivity.this.putPreference("ic_menu", filePath);
                } else {
                    filePath = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_menu.png";
                    CreateThemeActivity.this.putPreference("ic_menu", filePath);
                }
                File file2 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_emoji.png");
                String filePath2;
                if (!file2.exists()) {
                    filePath2 = StoragePaths.getDiyDefaultKeyPath() + "ic_emoji.png";
                    CreateThemeActivity.this.putPreference("ic_emoji", filePath2);
                } else {
                    filePath2 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_emoji.png";
                    CreateThemeActivity.this.putPreference("ic_emoji", filePath2);
                }
                File file3 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_sticker.png");
                String filePath3;
                if (!file3.exists()) {
                    filePath3 = StoragePaths.getDiyDefaultKeyPath() + "ic_sticker.png";
                    CreateThemeActivity.this.putPreference("ic_sticker", filePath3);
                } else {
                    filePath3 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_sticker.png";
                    CreateThemeActivity.this.putPreference("ic_sticker", filePath3);
                }
                File file4 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_glf.png");
                String filePath4;
                if (!file4.exists()) {
                    filePath4 = StoragePaths.getDiyDefaultKeyPath() + "ic_glf.png";
                    CreateThemeActivity.this.putPreference("ic_glf", filePath4);
                } else {
                    filePath4 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_glf.png";
                    CreateThemeActivity.this.putPreference("ic_glf", filePath4);
                }
                File file5 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_art.png");
                String filePath5;
                if (!file5.exists()) {
                    filePath5 = StoragePaths.getDiyDefaultKeyPath() + "ic_art.png";
                    CreateThemeActivity.this.putPreference("ic_art", filePath5);
                } else {
                    filePath5 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_art.png";
                    CreateThemeActivity.this.putPreference("ic_art", filePath5);
                }
                File file6 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_zoom.png");
                String filePath6;
                if (!file6.exists()) {
                    filePath6 = StoragePaths.getDiyDefaultKeyPath() + "ic_zoom.png";
                    CreateThemeActivity.this.putPreference("ic_zoom", filePath6);
                } else {
                    filePath6 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_zoom.png";
                    CreateThemeActivity.this.putPreference("ic_zoom", filePath6);
                }
                File file7 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_voice.png");
                String filePath7;
                if (!file7.exists()) {
                    filePath7 = StoragePaths.getDiyDefaultKeyPath() + "ic_voice.png";
                    CreateThemeActivity.this.putPreference("ic_voice", filePath7);
                } else {
                    filePath7 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_voice.png";
                    CreateThemeActivity.this.putPreference("ic_voice", filePath7);
                }

                File file10 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_fancy.png");
                String filePath10;
                if (!file10.exists()) {
                    filePath10 = StoragePaths.getDiyDefaultKeyPath() + "ic_fancy.png";
                    CreateThemeActivity.this.putPreference("ic_fancy", filePath10);
                } else {
                    filePath10 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_fancy.png";
                    CreateThemeActivity.this.putPreference("ic_fancy", filePath10);
                }

                File file11 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_keyboard.png");
                String filePath11;
                if (!file11.exists()) {
                    filePath11 = StoragePaths.getDiyDefaultKeyPath() + "ic_keyboard.png";
                    CreateThemeActivity.this.putPreference("ic_keyboard", filePath11);
                } else {
                    filePath11 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_keyboard.png";
                    CreateThemeActivity.this.putPreference("ic_keyboard", filePath11);
                }


                // Applying a selected key set clears "custom_theme", while "diy_bg" and the key
                // flag above are set to true.
                CreateThemeActivity.this.putBooleanPref("custom_theme", false);

                CreateThemeActivity.this.putPreference("popup_bg", CreateThemeActivity.this.getStringPref("popup_bg_tmp"));
                CreateThemeActivity.this.putPreference("top_bg", CreateThemeActivity.this.getStringPref("top_bg_tmp"));
                // The live key name is written last, after every icon path has been resolved from
                // key_name_tmp.
                CreateThemeActivity.this.putPreference("key_name", CreateThemeActivity.this.getStringPref("key_name_tmp"));
            }

        } catch (Exception e) {
            ErrorLog.log("Error in Save Diy", e);
        }

    }

    /**
     * Sets the title colour from the integer "hint_color" in a JSON theme string. A null or empty
     * string leaves the colour unchanged. Malformed JSON or a missing key is logged as a warning
     * and also leaves it unchanged.
     */
    public void applyHintColor(String theme) {
        try {
            if (theme != null) {
                if (theme.length() != 0) {
                    try {
                        // getInt also accepts a numeric string value, which JSONObject converts to
                        // an int.
                        int color = new JSONObject(theme).getInt("hint_color");
                        titleLabel.setTextColor(color);
                    } catch (Exception exception) {
                        Log.w("msg", exception.getMessage());
                    }
                }
            }
        } catch (Exception ee) {
        }
    }

    public void cropImage(Uri uri) {
        new CropImageTask(uri).execute("");
    }

    NinePatchDrawable rightBackground;
    NinePatchDrawable keyPressedPatch;
    NinePatchDrawable bottomBorder;
    static ImageView backgroundImage2;
    static LinearLayout bottomBar2;
    public static LinearLayout keyboardLayout;

    static ImageView diyGifIcon;
    static ImageView previewImage;
    static ImageView overlayImage;
    static ImageView iconImage;
    RelativeLayout actionLayout;
    ViewPager viewPager;
    boolean hasBackground;
    static RelativeLayout viewInitialized;
    Context appContext;
}
