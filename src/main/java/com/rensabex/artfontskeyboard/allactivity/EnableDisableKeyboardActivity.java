/*
 * Guides the user through enabling this app's keyboard and making it the default input method,
 * then hands off to HomeActivity. onCreate checks both conditions and goes straight home when both
 * hold. Otherwise, if the keyboard is not enabled, it shows a popup leading to the system
 * input-method settings, or first to a permission dialog on devices that isMiuiDevice accepts.
 * Each time the window regains focus, the two checks run again and the enable, choose and finish
 * layouts switch, so returning from settings or the picker advances the guide. The last step
 * schedules and posts full-screen ads according to the "IntroFull" pref before opening home.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.AppRippleView;
import com.rensabex.artfontskeyboard.appreceivers.InputMethodChangedTask;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Timer;

import app.common.KeyboardSettings;
import dialog.DialogHelper;
import com.bumptech.glide.Glide;
import com.albelio.PrefKeys;
import app.prefs.PrefsHelper;
import reward.PopupBuilder;
import ads.AdManager;

public class EnableDisableKeyboardActivity extends Activity implements View.OnClickListener {

    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static EnableDisableKeyboardActivity instance;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    RelativeLayout helpLayout, enableLayout, chooseLayout, finishLayout;
    AppRippleView guideStepOneRipple, guideStepTwoRipple, guideStepThreeRipple;
    ImageView backgroundImage;
    AdManager adManager;
    /**
     * navigatingAway is set when the finish step is tapped, so later focus changes stop reworking
     * the layouts while home opens.
     */
    private boolean defaultImeSet, imeEnabled, navigatingAway;
    /**
     * Polling task scheduled on the shared KeyboardSettings.templateTimer while the settings
     * screen is open. It is cancelled on a focus gain once the keyboard reports enabled.
     */
    private InputMethodChangedTask inputMethodTask;

    private boolean isImeEnabled() {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Matches the package name against the string form of the whole enabled-method list, so
        // any enabled input method from this package counts, not only KeypadKIME.
        return imeManager.getEnabledInputMethodList().toString().contains(getApplicationContext().getPackageName());
    }

    private boolean isDefaultImeSet() {
        final ComponentName targetImeComponentName = new ComponentName(getApplicationContext(), KeypadKIME.class);
        // Reads the system default input method as a flattened component name. If the setting is
        // null or unparseable, unflattenFromString yields null and the equals below returns false.
        final ComponentName defaultImeComponentName = ComponentName.unflattenFromString(
                Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)
        );
        final boolean defaultImeSet = targetImeComponentName.equals(defaultImeComponentName);
        return defaultImeSet;
    }

    /**
     * Chooses which full-screen ad loaders to schedule from the "IntroFull" pref: one loader for
     * "admob", "fb" or "adx", two for "both" or "ad-fb", and all three for "tripple". "blank" or
     * any other value schedules nothing. rotateAds then posts the one to show.
     */
    private void showIntroAds() {
        if (prefs.getString("IntroFull", "blank").equals("admob")) {
            adManager.scheduleAdmobFull(this, EnableDisableKeyboardActivity.this);
        } else if (prefs.getString("IntroFull", "blank").equals("fb")) {
            adManager.scheduleFacebookFull(this, EnableDisableKeyboardActivity.this);
        } else if (prefs.getString("IntroFull", "blank").equals("adx")) {
            adManager.scheduleAdxFull(this, EnableDisableKeyboardActivity.this);
        } else if (prefs.getString("IntroFull", "blank").equals("both")) {
            adManager.scheduleAdmobFull(this, EnableDisableKeyboardActivity.this);
            adManager.scheduleAdxFull(this, EnableDisableKeyboardActivity.this);
        } else if (prefs.getString("IntroFull", "blank").equals("ad-fb")) {
            adManager.scheduleAdmobFull(this, EnableDisableKeyboardActivity.this);
            adManager.scheduleFacebookFull(this, EnableDisableKeyboardActivity.this);
        } else if (prefs.getString("IntroFull", "blank").equals("tripple")) {
            adManager.scheduleAdxFull(this, EnableDisableKeyboardActivity.this);
            adManager.scheduleAdmobFull(this, EnableDisableKeyboardActivity.this);
            adManager.scheduleFacebookFull(this, EnableDisableKeyboardActivity.this);
        }
    }

    /**
     * Posts one scheduled ad per call. The single-network modes return before anything is saved.
     * "both" and "ad-fb" alternate on the "IntroFullAds" boolean, which defaults to true: the
     * first call posts the admob task and stores false, and the next call posts the other network
     * and stores true. "tripple" cycles "IntroFullAdsData" from admob to adx to fb and back to
     * admob. The mode must match what showIntroAds scheduled.
     */
    private void rotateAds() {
        if (prefs.getString("IntroFull", "blank").equals("admob")) {
            adManager.postAdmobFullTask();
            return;
        } else if (prefs.getString("IntroFull", "blank").equals("fb")) {
            adManager.postFacebookFullTask();
            return;
        } else if (prefs.getString("IntroFull", "blank").equals("adx")) {
            adManager.postAdxFullTask();
            return;
        } else if (prefs.getString("IntroFull", "blank").equals("both")) {
            if (prefs.getBoolean("IntroFullAds", true) == false) {
                adManager.postAdxFullTask();
                prefsEditor.putBoolean("IntroFullAds", true);
            } else {
                adManager.postAdmobFullTask();
                prefsEditor.putBoolean("IntroFullAds", false);
            }
        } else if (prefs.getString("IntroFull", "blank").equals("ad-fb")) {
            if (prefs.getBoolean("IntroFullAds", true) == false) {
                adManager.postFacebookFullTask();
                prefsEditor.putBoolean("IntroFullAds", true);
            } else {
                adManager.postAdmobFullTask();
                prefsEditor.putBoolean("IntroFullAds", false);
            }
        } else if (prefs.getString("IntroFull", "blank").equals("tripple")) {
            // If "IntroFullAdsData" holds any other value, none of the three branches match,
            // nothing is posted, and the save below runs with no change.
            if (prefs.getString("IntroFullAdsData", "admob").equals("admob")) {
                adManager.postAdmobFullTask();
                prefsEditor.putString("IntroFullAdsData", "adx");
            } else if (prefs.getString("IntroFullAdsData", "admob").equals("adx")) {
                adManager.postAdxFullTask();
                prefsEditor.putString("IntroFullAdsData", "fb");
            } else if (prefs.getString("IntroFullAdsData", "admob").equals("fb")) {
                adManager.postFacebookFullTask();
                prefsEditor.putString("IntroFullAdsData", "admob");
            }
        } else {
            return;
        }
        // Reached only by the "both", "ad-fb" and "tripple" branches, which persist the next
        // rotation state.
        prefsEditor.commit();
        prefsEditor.apply();
    }

    public void initViews() {
        guideStepOneRipple = findViewById(R.id.guide_step_one_ripple_layout);
        guideStepTwoRipple = findViewById(R.id.guide_step_two_ripple_layout);
        guideStepThreeRipple = findViewById(R.id.guide_step_three_ripple_layout);

        enableLayout = findViewById(R.id.layoutenable);
        chooseLayout = findViewById(R.id.layoutchoose);
        finishLayout = findViewById(R.id.layoutfinish);
        helpLayout = findViewById(R.id.layouthelp);

        backgroundImage = findViewById(R.id.img_bg);
    }

    public void openHome() {
        Intent intent = new Intent(EnableDisableKeyboardActivity.this, HomeActivity.class);
        // These flags clear the task so HomeActivity becomes its root and back does not return to
        // this guide. finish() also ends this instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public boolean isMiuiDevice() {
        try {
            // The manufacturer string must match exactly. The system build.prop is then read, and
            // any one of three version properties being present counts as a match. A read failure
            // returns false.
            if (Build.MANUFACTURER.equals("Xiaomi")) {
                Properties prop = new Properties();
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(),
                        "build.prop")));
                return prop.getProperty("ro.miui.ui.version.code", null) != null
                        || prop.getProperty("ro.miui.ui.version.name", null) != null
                        || prop.getProperty("ro.miui.internal.storage", null) != null;
            } else {
                return false;
            }
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * Tries two editor activity classes in the security-center package, then falls back to the
     * app's system details page. Each failure drops to the next attempt, and if all three fail
     * nothing happens.
     */
    public void openMiuiPermissionSettings() {
        if (!isMiuiDevice())
            return;

        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", getPackageName());
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", getPackageName());
                startActivity(intent);
            } catch (Exception ex) {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception exx) {

                }
            }
        }
    }

    public void openInputMethodSettings() {
        try {
            // The settings screen is opened first. The user's return is noticed through
            // onWindowFocusChanged, and the timer below polls while the screen is open.
            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);

            // If templateTimer is null, cancel throws, the catch below swallows it, and the
            // settings screen stays open without polling.
            KeyboardSettings.templateTimer.cancel();
            KeyboardSettings.templateTimer = null;
            // The shared static timer is replaced with a fresh one because a cancelled Timer
            // cannot schedule new tasks.
            KeyboardSettings.templateTimer = new Timer();

            if (inputMethodTask != null) {
                // A TimerTask cannot be rescheduled once it has been scheduled or cancelled, so a
                // new InputMethodChangedTask is built on every call.
                inputMethodTask.cancel();
            }
            inputMethodTask = null;
            inputMethodTask = new InputMethodChangedTask(getApplicationContext(), true);
            // Runs every 500 ms after an initial 500 ms delay until the task is cancelled.
            KeyboardSettings.templateTimer.scheduleAtFixedRate(inputMethodTask, 500, 500);
        } catch (Exception e) {
        }
    }

    public void setClickListeners() {
        guideStepOneRipple.setOnClickListener(this);
        guideStepTwoRipple.setOnClickListener(this);
        guideStepThreeRipple.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Step one opens input-method settings. Step two shows the system picker so the user
            // can make this keyboard the default. Step three shows ads and then leaves for home.
            case R.id.guide_step_one_ripple_layout:
                guideStepOneRipple.clearAnimation();
                openInputMethodSettings();
                break;
            case R.id.guide_step_two_ripple_layout:
                guideStepTwoRipple.clearAnimation();
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showInputMethodPicker();
                } else {
                    Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.guide_step_three_ripple_layout:
                guideStepThreeRipple.clearAnimation();
                // Set before openHome so the focus change caused by leaving does not redraw the
                // step layouts.
                navigatingAway = true;
                // Scheduling comes before posting so rotateAds has a task to post.
                showIntroAds();
                rotateAds();
                openHome();
                break;
            case R.id.layouthelp:
                startActivity(new Intent(EnableDisableKeyboardActivity.this, TutorialStartActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.setContentView(R.layout.activity_enable_disable_keyboard);

        instance = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        prefs = getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE);
        // One editor is kept for the activity's lifetime and reused by rotateAds.
        prefsEditor = prefs.edit();

        adManager = new AdManager(getApplicationContext());
        // Created here so onWindowFocusChanged can cancel it even if openInputMethodSettings never
        // ran.
        inputMethodTask = new InputMethodChangedTask(getApplicationContext(), true);
        initViews();
        setClickListeners();
        try {
            Glide.with(EnableDisableKeyboardActivity.this).load(R.drawable.img_enable).into(backgroundImage);
        } catch (Exception ignored) {
        }
        imeEnabled = isImeEnabled();
        defaultImeSet = isDefaultImeSet();
        // When both checks pass, setup is already complete and the guide is skipped.
        if (defaultImeSet && imeEnabled) {
            openHome();
        } else {
            // Records that the intro step was reached. This code only ever sets the flag to true.
            if (!PrefsHelper.getFlag(EnableDisableKeyboardActivity.this, PrefKeys.introFlagKey)) {
                PrefsHelper.setFlag(EnableDisableKeyboardActivity.this, PrefKeys.introFlagKey, true);
            }
            if (!imeEnabled) {
                // The isFinishing guard keeps the popup from being shown on an activity that is
                // already closing.
                if (!isFinishing()) {
                    new PopupBuilder(this).setIconRes(3).setCancelable(true)
                            .setButton("Go to Enable", new PopupBuilder.OnActionListener() {
                                @Override
                                public void onAction() {
                                    // On matching devices the permission dialog comes first, and
                                    // its ALLOW button opens the permission editor. Input-method
                                    // settings are not opened from this path.
                                    if (isMiuiDevice()) {
                                        showOverlayPermissionDialog();
                                    } else {
                                        openInputMethodSettings();
                                    }
                                }
                            })
                            .show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);

        // Runs on every focus gain, including the first one after onCreate and each return from
        // settings or the picker. The two checks decide which step layout is shown.
        if (focused) {
            if (!navigatingAway) {
                imeEnabled = isImeEnabled();
                // Once the keyboard is enabled the settings poll is no longer needed, so it is
                // cancelled. A failure to cancel is ignored.
                if (imeEnabled) try {
                    inputMethodTask.cancel();
                } catch (Exception ignored) {
                }
                defaultImeSet = isDefaultImeSet();
                // Neither enabled nor default shows step one. Enabled but not default shows step
                // two. Both shows step three. Default but not enabled matches no branch and leaves
                // the layout unchanged.
                if (!imeEnabled && !defaultImeSet) {
                    guideStepOneRipple.setVisibility(View.VISIBLE);
                    guideStepOneRipple.setAnimEnabled(true);

                    chooseLayout.setVisibility(View.GONE);
                    finishLayout.setVisibility(View.GONE);

                } else if (imeEnabled && !defaultImeSet) {
                    if (!PrefsHelper.getFlag(EnableDisableKeyboardActivity.this, PrefKeys.chooseFlagKey)) {
                        PrefsHelper.setFlag(EnableDisableKeyboardActivity.this, PrefKeys.chooseFlagKey, true);
                    }
                    try {
                        Glide.with(EnableDisableKeyboardActivity.this).load(R.drawable.img_choose).into(backgroundImage);
                    } catch (Exception ignored) {
                    }

                    guideStepOneRipple.clearAnimation();

                    // Hides the enable and finish panels and reveals the choose panel, with the
                    // background image swapped to match.
                    enableLayout.setVisibility(View.GONE);
                    finishLayout.setVisibility(View.GONE);

                    chooseLayout.setVisibility(View.VISIBLE);
                    guideStepTwoRipple.setAnimEnabled(true);

                } else if (imeEnabled && defaultImeSet) {
                    try {
                        Glide.with(EnableDisableKeyboardActivity.this).load(R.drawable.img_finish).into(backgroundImage);
                    } catch (Exception ignored) {
                    }

                    guideStepOneRipple.clearAnimation();
                    guideStepTwoRipple.clearAnimation();

                    // With both earlier ripples hidden, only step three's animation stays active.
                    guideStepOneRipple.setVisibility(View.GONE);
                    guideStepTwoRipple.setVisibility(View.GONE);

                    finishLayout.setVisibility(View.VISIBLE);
                    guideStepThreeRipple.setAnimEnabled(true);

                    if (!PrefsHelper.getFlag(EnableDisableKeyboardActivity.this, PrefKeys.finishFlagKey)) {
                        PrefsHelper.setFlag(EnableDisableKeyboardActivity.this, PrefKeys.finishFlagKey, true);
                    }
                }
            }
        }
    }

    /**
     * Shown before input-method settings on devices that isMiuiDevice accepts. ALLOW runs the
     * permission-editor chain, DECLINE just closes the dialog, and the dismiss listener does
     * nothing.
     */
    public void showOverlayPermissionDialog() {
        new DialogHelper.Builder(EnableDisableKeyboardActivity.this)
                .setType(DialogHelper.Type.ALERT)
                .setTitle("Display Popup Permission!")
                .setMessage( getResources().getString(R.string.app_name)+" app. need a special display popup and start in background permission.\n" +
                        "Click on Allow button to allow us this permission.\"")
                .addButton("ALLOW", -1, -1,
                        DialogHelper.ButtonStyle.POSITIVE, DialogHelper.Alignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface p1, int p2) {
                                openMiuiPermissionSettings();
                                p1.dismiss();
                            }
                        })
                .addButton("DECLINE", -1, -65536,
                        DialogHelper.ButtonStyle.POSITIVE, DialogHelper.Alignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface p1, int p2) {
                                p1.dismiss();
                            }
                        })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface p1) {

                    }
                }).show();

    }

}
