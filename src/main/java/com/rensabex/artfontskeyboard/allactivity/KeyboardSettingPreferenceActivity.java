/*
 * Builds the keyboard settings screen. It loads stored values from one private SharedPreferences
 * file into checkboxes, a seek bar, an emoji-style preview and a swipe-colour swatch, and wires
 * each row and box to write changes back through a single shared editor. Several toggles also copy
 * the new value into a static field of KeyboardSettings. Full-screen ads are preloaded in onCreate
 * by loadAds and later posted by showFullAd, whose network depends on the stored "SettingFull"
 * mode and, in rotating modes, on a stored pointer that it advances. preferences, prefsEditor and
 * adManager must be assigned in onCreate before anything else runs, because every handler and both
 * ad methods read them.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.mApp;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import app.common.KeyboardSettings;

import dictionary.ContactEntry;
import dictionary.ContactImporter;
import dictionary.DictionaryManager;
import dictionary.FontData;

import java.util.List;

import ads.AdManager;

import app.adapter.ColorGridAdapter;

import com.albelio.PrefKeys;

/**
 * Most settings rows have two writers: a click listener on the row layout and an
 * OnCheckedChangeListener on its checkbox. CheckBox.setChecked fires the change listener whenever
 * the state actually changes. So a row click usually writes the same key twice with the same
 * value. In onCreate, a restoring setChecked also runs any listener that was attached before it.
 */
public class KeyboardSettingPreferenceActivity extends Activity {
    RelativeLayout vibKeyLayout;
    ImageView swipeColorButton;
    ImageView emojiSelectedImage;
    /**
     * One editor is created in onCreate and shared by every handler. Each put is followed by
     * commit, which writes synchronously on the UI thread.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * This is the file named by PrefKeys.prefsName. Several handlers take their new value from the
     * stored key rather than from the checkbox, so the key, not the box, decides the next state.
     */
    public SharedPreferences preferences;
    MaterialRippleLayout backLayout;
    SeekBar soundSeekBar;
    /**
     * Swatch showing the current swipe colour. It is painted in onCreate and repainted whenever a
     * colour is picked in showColorDialog.
     */
    public View swipeColorView;
    private RelativeLayout swipeLayout;
    /**
     * Created in onCreate with the application context. loadAds preloads through it and showFullAd
     * posts tasks on it.
     */
    AdManager adManager;
    RelativeLayout autoCapitalizationLayout, autoCorrectionLayout, popupOnKeyPressLayout,
            popupFadeLayout, numEmojiLayout, emojiStyleLayout, suggestionLayout, wordPredictionLayout, contactSuggestionLayout,  numericLayout,soundKeyLayout, emojiPredictionLayout;
    MaterialRippleLayout selectSoundsLayout;
    CheckBox autoCapitalizationCheck, autoCorrectionCheck, popupOnKeyPressCheck, popupFadeCheck, numEmojiCheck,
            suggestionCheck, wordPredictionCheck, emojiPredictionCheck, contactSuggestionCheck, numericCheck,soundOnOffCheck, vibrateOnOffCheck;

    /**
     * Preloads full-screen ads for the stored "SettingFull" mode, so that the networks loaded
     * match the ones showFullAd will post. With the default "blank" or any unknown value, nothing
     * is loaded. For example, "ad-fb" loads through loadAdmobFull and loadFacebookFull, the pair
     * that the "ad-fb" branch of showFullAd alternates between.
     */
    private void loadAds() {
        if (preferences.getString("SettingFull", "blank").equals("admob")) {
            adManager.loadAdmobFull(this);
        } else if (preferences.getString("SettingFull", "blank").equals("fb")) {
            adManager.loadFacebookFull(this);
        } else if (preferences.getString("SettingFull", "blank").equals("adx")) {
            adManager.loadAdxFull(this);
        } else if (preferences.getString("SettingFull", "blank").equals("both")) {
            // Both are loaded up front because showFullAd alternates between these two and may
            // pick either one on its next call.
            adManager.loadAdmobFull(this);
            adManager.loadAdxFull(this);
        } else if (preferences.getString("SettingFull", "blank").equals("ad-fb")) {
            adManager.loadAdmobFull(this);
            adManager.loadFacebookFull(this);
        } else if (preferences.getString("SettingFull", "blank").equals("tripple")) {
            // All three are loaded because the "tripple" rotation in showFullAd cycles through
            // them in turn.
            adManager.loadAdxFull(this);
            adManager.loadAdmobFull(this);
            adManager.loadFacebookFull(this);
        }
    }


    /**
     * Shows a no-title dialog with one row per emoji style and highlights the row matching the
     * stored "isAndroidEmoji" flag. Tapping a row stores the flag, updates emojiSelectedImage,
     * closes the dialog and, when "onClickFull" is set, posts an ad. Cancelling the dialog leaves
     * the flag untouched.
     */
    private void showEmojiDialog() {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_layout = inflater.inflate(R.layout.layout_emoji_select_dialog, null);
        final Dialog dialog = new Dialog(KeyboardSettingPreferenceActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        RelativeLayout rlSystem = view_layout.findViewById(R.id.rlsystem);
        RelativeLayout rlAndroid = view_layout.findViewById(R.id.rlandroid);

        // The highlight goes on the row whose choice is stored, and the other row gets the plain
        // background. Reopening the dialog therefore shows exactly one highlighted row.
        if (preferences.getBoolean("isAndroidEmoji",false)){
            rlAndroid.setBackgroundColor(Color.parseColor("#FFD1BDFF"));
            rlSystem.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }else {
            rlSystem.setBackgroundColor(Color.parseColor("#FFD1BDFF"));
            rlAndroid.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }


        // This row stores false and shows sample_emoji_android. That is the same image onCreate
        // shows for a false flag, so the preview still matches after a restart.
        rlSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiSelectedImage.setBackgroundResource(R.drawable.sample_emoji_android);
                prefsEditor.putBoolean("isAndroidEmoji",false);
                prefsEditor.commit();
                dialog.dismiss();
                // The ad is posted only after the choice has been committed and the dialog
                // dismissed.
                if (preferences.getBoolean("onClickFull", false)) {
                    showFullAd();
                }
            }
        });

        // This row stores true and shows sample_emoji_system, matching the image onCreate uses for
        // a true flag.
        rlAndroid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiSelectedImage.setBackgroundResource(R.drawable.sample_emoji_system);
                prefsEditor.putBoolean("isAndroidEmoji",true);
                prefsEditor.commit();
                dialog.dismiss();
                if (preferences.getBoolean("onClickFull", false)) {
                    showFullAd();
                }
            }
        });



        dialog.setContentView(view_layout);
        dialog.show();


    }

    /**
     * Posts one full-screen ad task for the stored "SettingFull" mode. Single-network modes post
     * and return without writing anything. "both" and "ad-fb" alternate using the boolean
     * "SettingFullAds", and "tripple" cycles using the string "SettingFullAdsData". Unknown modes,
     * including the default "blank", post nothing. Callers do their own gating with "onClickFull"
     * or "onBackFull".
     */
    private void showFullAd() {
        if (preferences.getString("SettingFull", "blank").equals("admob")) {
            adManager.postAdmobFullTask();
            return;
        } else if (preferences.getString("SettingFull", "blank").equals("fb")) {
            adManager.postFacebookFullTask();
            return;
        } else if (preferences.getString("SettingFull", "blank").equals("adx")) {
            adManager.postAdxFullTask();
            return;
        } else if (preferences.getString("SettingFull", "blank").equals("both")) {

            // SettingFullAds defaults to true, so the first call posts postAdmobFullTask and
            // stores false. The next call posts postAdxFullTask and stores true. Successive calls
            // therefore give admob, adx, admob, adx.
            if (!preferences.getBoolean("SettingFullAds", true)) {
                adManager.postAdxFullTask();
                prefsEditor.putBoolean("SettingFullAds", true);
            } else {
                adManager.postAdmobFullTask();
                prefsEditor.putBoolean("SettingFullAds", false);
            }

        } else if (preferences.getString("SettingFull", "blank").equals("ad-fb")) {

            // Same alternation as "both". With the default true, the sequence is
            // postAdmobFullTask, then postFacebookFullTask, repeating.
            if (!preferences.getBoolean("SettingFullAds", true)) {
                adManager.postFacebookFullTask();
                prefsEditor.putBoolean("SettingFullAds", true);
            } else {
                adManager.postAdmobFullTask();
                prefsEditor.putBoolean("SettingFullAds", false);
            }
        } else if (preferences.getString("SettingFull", "blank").equals("tripple")) {

            // Three-step cycle: admob, then adx, then fb, then back to admob. It starts at admob
            // when the key is absent. A stored value other than these three matches no branch, so
            // nothing is posted and the pointer never moves, though the commit below still runs.
            if (preferences.getString("SettingFullAdsData", "admob").equals("admob")) {
                adManager.postAdmobFullTask();
                prefsEditor.putString("SettingFullAdsData", "adx");
            } else if (preferences.getString("SettingFullAdsData", "admob").equals("adx")) {
                adManager.postAdxFullTask();
                prefsEditor.putString("SettingFullAdsData", "fb");
            } else if (preferences.getString("SettingFullAdsData", "admob").equals("fb")) {
                adManager.postFacebookFullTask();
                prefsEditor.putString("SettingFullAdsData", "admob");
            }

        } else {
            // Unknown modes return before the commit, so no rotation key is touched.
            return;
        }

        // only the rotating modes store which network shows next
        prefsEditor.commit();
        prefsEditor.apply();
    }


    /**
     * Opens a dialog with a four-column grid of palette colours. Picking a cell stores that colour
     * as "swipeColorCode", copies it into KeyboardSettings.swipeColorCode, repaints swipeColorView
     * and closes the dialog.
     */
    public void showColorDialog() {
        // Packed ARGB colour ints. The position passed to the click listener indexes straight into
        // this array, so the adapter must get the same array in the same order.
        final int[] colors = new int[]{
                -14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977,
                -14273992, -8825528, -16611119, -16742021, -16757440, -13154481, -10453621,
                -16728876, -12434878, -10354454, -11922292, -6381922, -8825528, -2937041,
                -12756226, -12232092, -14983648, -37120, -10011977, -8708190, -16725933,
                -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047,
                -16728155};

        // The grid is built in code with the application context rather than inflated. Padding and
        // spacing are applied only on API 20 and above.
        final GridView grid = new GridView(getApplicationContext());
        if (Build.VERSION.SDK_INT >= 20) {
            grid.setPadding(20, 20, 20, 20);
            grid.setVerticalSpacing(20);
            grid.setHorizontalSpacing(20);
        }
        final Dialog dialog = new Dialog(KeyboardSettingPreferenceActivity.this);
        grid.setNumColumns(4);
        grid.setGravity(17);
        grid.setColumnWidth(2);
        grid.setAdapter(new ColorGridAdapter(getApplicationContext(), colors));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tapped cell's position: 0 to 35 for this 36-entry palette.
                KeyboardSettings.swipeColorCode = colors[i];
                prefsEditor.putInt("swipeColorCode", KeyboardSettings.swipeColorCode);
                prefsEditor.commit();

                GradientDrawable gd = (GradientDrawable) getResources().getDrawable(R.drawable.circular_shape);
                // A stored code of -1 is shown as the first palette entry instead. onCreate
                // applies the same rule when it paints the swatch, so both places agree.
                gd.setColor(KeyboardSettings.swipeColorCode == -1 ? -14521120 : KeyboardSettings.swipeColorCode);
                // View.setBackground exists only from API 16. Older releases fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    swipeColorView.setBackground(gd);
                } else {
                    swipeColorView.setBackgroundDrawable(gd);
                }
                dialog.dismiss();
            }
        });
        dialog.setTitle("Choose Color");
        dialog.setContentView(grid);
        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // When "onBackFull" is set, the ad task is posted before super.onBackPressed finishes the
        // activity. The on-screen back row calls this method too, so both routes behave the same.
        if (preferences.getBoolean("onBackFull", false)) {
            showFullAd();
        }

        super.onBackPressed();
    }

    /**
     * Sets the layout, opens preferences, creates the ad manager and preloads ads. It then looks
     * up every view and, row by row, restores stored values and attaches listeners. Order within a
     * row matters: a listener attached before the restoring setChecked runs with the loaded value,
     * while one attached after it does not.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only API 26 leaves orientation unspecified; every other level locks the screen to
        // portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_keyboard_setting_preference);

        // Preferences and the editor must exist before loadAds and before any listener can fire,
        // because all of them read or write through these fields.
        preferences = getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE);
        prefsEditor = preferences.edit();

        adManager = new AdManager(getApplicationContext());
        // loadAds needs both preferences and adManager, which is why it comes after both are
        // assigned.
        loadAds();

        // initializing ids
        backLayout = findViewById(R.id.pref_back_layout);
        autoCapitalizationLayout = findViewById(R.id.relautocapitalization);
        autoCorrectionLayout = findViewById(R.id.relautocurract);
        popupOnKeyPressLayout = findViewById(R.id.relpopuponkeypress);
        popupFadeLayout = findViewById(R.id.relpopupfadeanimation);
        numEmojiLayout = findViewById(R.id.relnum_emojianimation);

        autoCapitalizationCheck = findViewById(R.id.checkboxautocapitalization);
        autoCorrectionCheck = findViewById(R.id.checkautocorrection);
        popupOnKeyPressCheck = findViewById(R.id.checkboxpopuponkeypress);
        popupFadeCheck = findViewById(R.id.checkboxpopupfadeanimation);
        numEmojiCheck = findViewById(R.id.checkboxnum_emoji);

        suggestionLayout = findViewById(R.id.relsuggestion);
        wordPredictionLayout = findViewById(R.id.relwordprediction);
        emojiPredictionLayout = findViewById(R.id.relemojiprediction);
        contactSuggestionLayout = findViewById(R.id.relcontactsugge);
        numericLayout = findViewById(R.id.rel_numeric);

        suggestionCheck = findViewById(R.id.checkboxsuggestion);
        wordPredictionCheck = findViewById(R.id.checkboxwordprediction);
        emojiPredictionCheck = findViewById(R.id.checkemojiprediction);
        contactSuggestionCheck = findViewById(R.id.checkcontactsugge);
         numericCheck =findViewById(R.id.check_numeric);

        //For Sounds
        selectSoundsLayout = (MaterialRippleLayout) findViewById(R.id.selectsounds);
        soundSeekBar = findViewById(R.id.seekbarsound);
        soundKeyLayout = findViewById(R.id.soundkey);
        vibKeyLayout = findViewById(R.id.vibkey);
        vibrateOnOffCheck = findViewById(R.id.vibrateOnOffchk);
        soundOnOffCheck = findViewById(R.id.soundOnOffchk);

        emojiSelectedImage = findViewById(R.id.iv_emoji_selected);
        emojiStyleLayout = findViewById(R.id.rel_emoji_style);



        // A true flag shows sample_emoji_system and a false flag shows sample_emoji_android.
        // showEmojiDialog sets the same pairing when a row is picked.
        if(preferences.getBoolean("isAndroidEmoji",false)){
            emojiSelectedImage.setBackgroundResource(R.drawable.sample_emoji_system);
        }else {
            emojiSelectedImage.setBackgroundResource(R.drawable.sample_emoji_android);
        }

        emojiStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmojiDialog();
            }
        });


        // This listener is attached before the restore below. Restoring a stored true therefore
        // fires it once and writes the same value back.
        numEmojiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefsEditor.putBoolean("keynumber_on", b);
                prefsEditor.commit();


            }
        });

        if (preferences.getBoolean("keynumber_on", false)) {
            numEmojiCheck.setChecked(true);
        } else {
            numEmojiCheck.setChecked(false);
        }

        // sound seekbar
        soundSeekBar.setMax(100);


        // for num_emojianimation
        numEmojiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is posted before the toggle is applied. The row flips "keynumber_on" from
                // the box state, and the setChecked that follows re-runs the box listener, which
                // writes the same value again.
                if (preferences.getBoolean("onClickFull", false)) {
                    showFullAd();
                }

                if (numEmojiCheck.isChecked()) {
                    Log.w("msg", " relnum_emojianimation");
                    prefsEditor.putBoolean("keynumber_on", false);
                    prefsEditor.commit();
                    numEmojiCheck.setChecked(false);

                } else {
                    Log.w("msg", " relnum_emojianimation else");
                    prefsEditor.putBoolean("keynumber_on", true);
                    prefsEditor.commit();

                    numEmojiCheck.setChecked(true);
                }
            }
        });

        // numeric_on defaults to true when absent. Its box listener is attached only afterwards,
        // so this restore writes nothing.
        if (preferences.getBoolean("numeric_on", true)) {
            numericCheck.setChecked(true);
        } else {
            numericCheck.setChecked(false);
        }


        // The row puts the inverse of the box state and flips the box, and the box listener
        // commits that value. The commit after the branch then writes it again.
        numericLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numericCheck.isChecked()) {
                    prefsEditor.putBoolean("numeric_on", false);
                    numericCheck.setChecked(false);
                } else {
                    prefsEditor.putBoolean("numeric_on", true);
                    numericCheck.setChecked(true);
                }

                prefsEditor.commit();

            }
        });


        numericCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefsEditor.putBoolean("numeric_on", b);
                prefsEditor.commit();

            }
        });

        //for swipe
        swipeColorButton = findViewById(R.id.swipeColorBtn);
        // The swatch is painted from the static KeyboardSettings.swipeColorCode rather than from
        // preferences. It shows whatever that field holds when the screen opens.
        swipeColorView = findViewById(R.id.swipeColorview);
        swipeLayout = findViewById(R.id.swipe);
        CheckBox swipeCheck = findViewById(R.id.chkSwipe);
        GradientDrawable gd = (GradientDrawable) getResources().getDrawable(R.drawable.circular_shape);
        gd.setColor(KeyboardSettings.swipeColorCode == -1 ? -14521120 : KeyboardSettings.swipeColorCode);
        if (Build.VERSION.SDK_INT >= 16) {
            swipeColorView.setBackground(gd);
        } else {
            swipeColorView.setBackgroundDrawable(gd);
        }

        // Restored before the listener is attached, so opening the screen does not touch
        // KeyboardSettings.isLoaded. Only later toggles copy the value into it.
        swipeCheck.setChecked(preferences.getBoolean("swipeEnable", false));
        swipeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefsEditor.putBoolean("swipeEnable", b);
                prefsEditor.commit();
                KeyboardSettings.isLoaded = b;
            }
        });
        // A row click stores the inverse of the box and updates KeyboardSettings.isLoaded. It then
        // flips the box, which runs the box listener with the same value.
        swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (swipeCheck.isChecked()) {
                    prefsEditor.putBoolean("swipeEnable", false);
                    prefsEditor.commit();
                    KeyboardSettings.isLoaded = false;
                    swipeCheck.setChecked(false);
                } else {
                    prefsEditor.putBoolean("swipeEnable", true);
                    prefsEditor.commit();
                    KeyboardSettings.isLoaded = true;
                    swipeCheck.setChecked(true);
                }
            }
        });
        swipeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorDialog();
            }
        });
        // The earlier max of 100 is replaced here by the music stream's maximum volume, so
        // progress is counted in that stream's volume steps.
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        soundSeekBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // The stored float is truncated to int and defaults to 10. setProgress runs before the
        // listener below is attached, so loading stores nothing. SeekBar keeps the value within 0
        // to max.
        soundSeekBar.setProgress((int) preferences.getFloat("soundProgress", 10.0f));
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is clamped to at least 1, so the level is never 0. The level is the
                // progress divided by the bar's max, so the top of the bar stores level 1.0.
                KeyboardSettings.soundProgress = i < 1 ? 1 : i;
                // Example: with a maximum of 15 and progress 6, soundLevel is 6 / 15 = 0.4.
                // Dragging to 0 stores progress 1 and a level of 1 / 15, about 0.067. The float
                // cast avoids integer division, which would give 0 for every position below the
                // top.
                KeyboardSettings.soundLevel = KeyboardSettings.soundProgress / (float) seekBar.getMax();
                // Both the raw step and the derived level are stored, and commit runs on every
                // progress change while dragging.
                prefsEditor.putFloat("soundProgress", KeyboardSettings.soundProgress);
                prefsEditor.putFloat("soundLevel", KeyboardSettings.soundLevel);
                prefsEditor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Attached before the sound restore further down. If the stored value differs from the
        // box's initial state, opening the screen writes "soundEnable" back and copies it into
        // KeyboardSettings.soundEnabled.
        soundOnOffCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefsEditor.putBoolean("soundEnable", b);
                prefsEditor.commit();
                KeyboardSettings.soundEnabled = b;

            }
        });


        selectSoundsLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                // The ad is posted before the sounds screen starts, so both come from the same
                // click.
                if (preferences.getBoolean("onClickFull", false)) {
                    showFullAd();
                }

                // AllSoundsActivity receives "ifFromKbd" set to false. With CLEAR_TOP, any
                // activities above an existing instance of it in the task are removed.
                Intent i = new Intent(getApplicationContext(), AllSoundsActivity.class);
                i.putExtra("ifFromKbd", false);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                (KeyboardSettingPreferenceActivity.this).startActivity(i);
            }
        });

        // Attached before the restore just below, which defaults to true. If that differs from the
        // box's initial state, the listener writes "vibEnable" and sets
        // KeyboardSettings.vibEnabled when the screen opens.
        vibrateOnOffCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefsEditor.putBoolean("vibEnable", b);
                prefsEditor.commit();
                KeyboardSettings.vibEnabled = b;
            }
        });

        if (preferences.getBoolean("vibEnable", true)) {
            vibrateOnOffCheck.setChecked(true);
        } else {
            vibrateOnOffCheck.setChecked(false);
        }


        // A row click writes the inverse of the box and flips it. The flip re-runs the box
        // listener, so the key is committed twice with the same value.
        vibKeyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vibrateOnOffCheck.isChecked()) {
                    prefsEditor.putBoolean("vibEnable", false);
                    prefsEditor.commit();
                    KeyboardSettings.vibEnabled = false;
                    vibrateOnOffCheck.setChecked(false);
                } else {
                    prefsEditor.putBoolean("vibEnable", true);
                    prefsEditor.commit();
                    KeyboardSettings.vibEnabled = true;
                    vibrateOnOffCheck.setChecked(true);
                }
            }
        });


        // soundEnable defaults to true when absent.
        if (preferences.getBoolean("soundEnable", true)) {
            soundOnOffCheck.setChecked(true);
        } else {
            soundOnOffCheck.setChecked(false);
        }


        // Same pattern as the vibration row: the inverse of the box goes to preferences and
        // KeyboardSettings.soundEnabled, then the box follows.
        soundKeyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (soundOnOffCheck.isChecked()) {
                    prefsEditor.putBoolean("soundEnable", false);
                    prefsEditor.commit();
                    KeyboardSettings.soundEnabled = false;

                    soundOnOffCheck.setChecked(false);

                } else {
                    prefsEditor.putBoolean("soundEnable", true);
                    prefsEditor.commit();
                    KeyboardSettings.soundEnabled = true;

                    soundOnOffCheck.setChecked(true);

                }
            }
        });

        // Sends the on-screen back row through onBackPressed so that it gets the same "onBackFull"
        // ad check.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A row click flips "capsEnable" and KeyboardSettings.capsEnabled from the box state. It
        // then shows a short toast and posts an ad when "onClickFull" is set.
        autoCapitalizationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (autoCapitalizationCheck.isChecked()) {
                    prefsEditor.putBoolean("capsEnable", false);
                    prefsEditor.commit();
                    KeyboardSettings.capsEnabled = false;
                    autoCapitalizationCheck.setChecked(false);
                } else {
                    prefsEditor.putBoolean("capsEnable", true);
                    prefsEditor.commit();
                    KeyboardSettings.capsEnabled = true;
                    autoCapitalizationCheck.setChecked(true);
                }
                Toast.makeText(getApplicationContext(), "Auto Capitalization", Toast.LENGTH_SHORT).show();

                if (preferences.getBoolean("onClickFull", false)) {
                    showFullAd();
                }

            }
        });

        // This box is restored from the static KeyboardSettings.capsEnabled, not from "capsEnable"
        // in preferences. Its listener is attached afterwards, so the restore writes nothing.
        if (KeyboardSettings.capsEnabled) {
            autoCapitalizationCheck.setChecked(true);
        } else {
            autoCapitalizationCheck.setChecked(false);
        }
        autoCapitalizationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefsEditor.putBoolean("capsEnable", b);
                prefsEditor.commit();
                KeyboardSettings.capsEnabled = b;

            }
        });

        // This click listener is unaffected by the restore below, because setChecked fires only
        // the box's change listener.
        popupOnKeyPressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupOnKeyPressCheck.isChecked()) {
                    prefsEditor.putBoolean("prevEnable", false);
                    prefsEditor.commit();
                    KeyboardSettings.prevEnabled = false;
                    popupOnKeyPressCheck.setChecked(false);
                } else {
                    prefsEditor.putBoolean("prevEnable", true);
                    prefsEditor.commit();
                    KeyboardSettings.prevEnabled = true;
                    popupOnKeyPressCheck.setChecked(true);
                }
            }
        });

        // Restored from the static KeyboardSettings.prevEnabled before the box listener exists, so
        // nothing is written.
        if (KeyboardSettings.prevEnabled) {
            popupOnKeyPressCheck.setChecked(true);
        } else {
            popupOnKeyPressCheck.setChecked(false);
        }


        // Re-applies the stored "keynumber_on". The box already holds this value from the earlier
        // restore, so its listener does not fire again.
        if (preferences.getBoolean("keynumber_on", false)) {
            numEmojiCheck.setChecked(true);
        } else {
            numEmojiCheck.setChecked(false);
        }


        popupOnKeyPressCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefsEditor.putBoolean("prevEnable", b);
                prefsEditor.commit();
                KeyboardSettings.prevEnabled = b;
            }
        });
        // A row click flips "popupAnim" and KeyboardSettings.popupAnimEnabled from the box state,
        // then flips the box to match.
        popupFadeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupFadeCheck.isChecked()) {
                    prefsEditor.putBoolean("popupAnim", false);
                    prefsEditor.commit();
                    KeyboardSettings.popupAnimEnabled = false;
                    popupFadeCheck.setChecked(false);

                } else {
                    prefsEditor.putBoolean("popupAnim", true);
                    prefsEditor.commit();
                    KeyboardSettings.popupAnimEnabled = true;

                    popupFadeCheck.setChecked(true);

                }
            }
        });

        // popupAnim defaults to false. It is restored before the listener is attached, so opening
        // the screen leaves KeyboardSettings.popupAnimEnabled untouched.
        popupFadeCheck.setChecked(preferences.getBoolean("popupAnim", false));
        popupFadeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                prefsEditor.putBoolean("popupAnim", b);
                prefsEditor.commit();
                KeyboardSettings.popupAnimEnabled = b;
            }
        });

        // Restored from "isWordPrediction", which defaults to true. This box has no change
        // listener, so only the row below writes the key.
        wordPredictionCheck.setChecked(preferences.getBoolean("isWordPrediction", true));
        wordPredictionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Word prediction can change only while "suggestionEnable" is true, which is also
                // its default. The new value is the inverse of the stored key, not of the box. For
                // example, a stored true gives false, which goes to the static field, the box and
                // preferences, in that order.
                if (preferences.getBoolean("suggestionEnable", true)) {

                    if (preferences.getBoolean("isWordPrediction", true)) {
                        KeyboardSettings.wordPredictionEnabled = false;

                    } else {
                        KeyboardSettings.wordPredictionEnabled = true;
                    }

                    wordPredictionCheck.setChecked(KeyboardSettings.wordPredictionEnabled);
                    prefsEditor.putBoolean("isWordPrediction", KeyboardSettings.wordPredictionEnabled);
                    prefsEditor.commit();

                } else {
                    Toast.makeText(KeyboardSettingPreferenceActivity.this, "Please Enable Suggestion On Keypress", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Defaults to true. Like word prediction, this box has no listener of its own.
        suggestionCheck.setChecked(preferences.getBoolean("suggestionEnable", true));
        suggestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles from the stored key. Turning suggestions off leaves the word, emoji,
                // contact and auto-correction keys as they are; those rows only refuse changes
                // while it is false.
                if (preferences.getBoolean("suggestionEnable", true)) {
                    suggestionCheck.setChecked(false);
                    KeyboardSettings.suggestionEnabled = false;
                    prefsEditor.putBoolean("suggestionEnable", false);
                    prefsEditor.commit();

                } else {
                    suggestionCheck.setChecked(true);
                    KeyboardSettings.suggestionEnabled = true;
                    prefsEditor.putBoolean("suggestionEnable", true);
                    prefsEditor.commit();


                }
            }
        });

        // PrefKeys.autoCorrectionKey defaults to false. The box has no listener, so only the row
        // click below changes the key.
        if (preferences.getBoolean(PrefKeys.autoCorrectionKey, false)) {
            autoCorrectionCheck.setChecked(true);
        } else {
            autoCorrectionCheck.setChecked(false);
        }

        // Turning contact suggestions on goes through a READ_CONTACTS permission request, while
        // turning them off takes effect at once. Both paths are refused while "suggestionEnable"
        // is false.
        contactSuggestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preferences.getBoolean("suggestionEnable", true)) {

                    if (preferences.getBoolean(PrefKeys.contactSuggestionKey, false)) {
                        contactSuggestionCheck.setChecked(false);
                        prefsEditor.putBoolean(PrefKeys.contactSuggestionKey, false);
                    } else {
                        PermissionDialogHelper.requestPermission(KeyboardSettingPreferenceActivity.this,
                                new PermissionDialogHelper.PermissionResultCallback() {
                                    @Override
                                    public void onPermissionResult(boolean isGranted) {
                                        contactSuggestionCheck.setChecked(false);
                                        prefsEditor.putBoolean(PrefKeys.contactSuggestionKey, false);

                                    }

                                    @Override
                                    public void onPermissionGranted() {
                                        // Builds a DictionaryManager on this activity, configures
                                        // and initialises it, then passes it the contacts returned
                                        // by the user manager. The listener's three callbacks are
                                        // empty, so load progress and failures are not reported
                                        // here.
                                        DictionaryManager m = new DictionaryManager(KeyboardSettingPreferenceActivity.this);
                                        m.configure(true, 2,
                                                3, 1
                                        );
                                        m.init();
                                        List<ContactEntry> contacts = mApp.getUserManager(KeyboardSettingPreferenceActivity.this).getContacts(KeyboardSettingPreferenceActivity.this);
                                        // With a null contact list nothing is loaded, yet the
                                        // option is still switched on below.
                                        if (contacts != null) {
                                            m.loadContacts(contacts, new ContactImporter.FontLoadListener() {
                                                @Override
                                                public void onStarted(FontData fontData) {

                                                }

                                                @Override
                                                public void onFailed(FontData fontData, Throwable error) {

                                                }

                                                @Override
                                                public void onLoaded(FontData fontData) {

                                                }
                                            });
                                        }
                                        contactSuggestionCheck.setChecked(true);
                                        prefsEditor.putBoolean(PrefKeys.contactSuggestionKey, true);
                                        prefsEditor.commit();
                                    }

                                }, new String[]{"android.permission.READ_CONTACTS"});
                    }

                    // Commits the false from the disabling branch. onPermissionGranted commits its
                    // own write, while the false put by onPermissionResult is flushed by whichever
                    // commit next runs on the shared editor.
                    prefsEditor.commit();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enable Suggestion On Keypress", Toast.LENGTH_SHORT).show();
                }
            }
        });

        autoCorrectionLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (preferences.getBoolean("suggestionEnable", true)) {

                    // While suggestions are on, flips the stored auto-correction key and the box
                    // together. Otherwise a long toast asks the user to enable suggestions first.
                    if (preferences.getBoolean(PrefKeys.autoCorrectionKey, false)) {
                        autoCorrectionCheck.setChecked(false);
                        prefsEditor.putBoolean(PrefKeys.autoCorrectionKey, false);
                    } else {
                        autoCorrectionCheck.setChecked(true);
                        prefsEditor.putBoolean(PrefKeys.autoCorrectionKey, true);
                    }
                    prefsEditor.commit();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enable Suggestion On Keypress", Toast.LENGTH_LONG).show();
                }
            }
        });

        // isEmojiSuggestion defaults to false, and this box also has no change listener.
        emojiPredictionCheck.setChecked(preferences.getBoolean("isEmojiSuggestion", false));

        emojiPredictionLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Same gating as the other suggestion rows: the stored key is flipped, committed
                // and mirrored to the box only while "suggestionEnable" is true.
                if (preferences.getBoolean("suggestionEnable", true)) {

                    if (preferences.getBoolean("isEmojiSuggestion", false)) {
                        prefsEditor.putBoolean("isEmojiSuggestion", false);
                        prefsEditor.commit();
                        emojiPredictionCheck.setChecked(false);
                    } else {
                        prefsEditor.putBoolean("isEmojiSuggestion", true);
                        prefsEditor.commit();
                        emojiPredictionCheck.setChecked(true);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enable Suggestion On Keypress", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
