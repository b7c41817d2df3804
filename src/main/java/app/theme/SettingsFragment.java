/*
 * Settings screen with four icons that open other activities, a native ad slot, and a blinking
 * permission prompt shown only where isMiui returns true. onCreateView reads shared preferences,
 * loads the ad through loadNativeAd, starts the blink loop through startPermissionBlink, BlinkTask
 * and BlinkToggle, and wires the click listeners. All four icon listeners share lastClickTime as
 * one debounce clock. The animation icon first checks the overlay permission and shows a dialog
 * linking to the system settings screen when the permission is missing.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import ads.AdManager;

import com.facebook.ads.NativeBannerAdView;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.AllLanguagesActivity;
import com.rensabex.artfontskeyboard.allactivity.AnimationActivity;
import com.rensabex.artfontskeyboard.allactivity.FontSettingActivity;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.allactivity.KeyboardSettingPreferenceActivity;
import com.rensabex.artfontskeyboard.allview.CustomTextMainTitleView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import com.albelio.PrefKeys;
import dialog.DialogHelper;

public class SettingsFragment extends Fragment {
    /**
     * Set in onAttach; the click listeners check it for null before starting activities.
     */
    Context context;
    ImageView languageIcon,fontIcon,preferenceIcon,animationIcon;
    /**
     * Shared by all four icon listeners, so a tap is ignored if any accepted tap came less than
     * 700 ms earlier. Example: after an accepted tap at 10000 ms, a tap at 10500 is dropped, and
     * one at 10800 goes through and moves the clock to 10800.
     */
    public long lastClickTime = 0;
    CustomTextMainTitleView permissionText;
    SharedPreferences prefs;
    /**
     * A single editor taken from prefs in onCreateView, reused by loadNativeAd to save its
     * rotation state.
     */
    SharedPreferences.Editor editor;
    AdManager adManager;

    /**
     * The Handler is created on the calling thread, so toggles run there. Each call starts one new
     * thread that sleeps a second before posting.
     */
    final void startPermissionBlink(final CustomTextMainTitleView permissionText) {
        final Handler handler = new Handler();
        new Thread(new BlinkTask(this, handler,
                permissionText)).start();
    }


    /**
     * Returns false at once unless Build.MANUFACTURER equals the literal below. Otherwise it reads
     * build.prop from the system root and returns true if any of the three listed properties is
     * present. An IOException while opening or reading the file returns false.
     */
    public static boolean isMiui() {
        boolean isMiui = false;
        String _buildMan = Build.MANUFACTURER;
        if (_buildMan.equals("Xiaomi")) {
            try {
                Properties prop = new Properties();
                FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                try {
                    prop.load(in);
                } finally {
                    // Runs in finally, so the stream is closed whether or not load throws.
                    in.close();
                }
                isMiui = prop.getProperty("ro.miui.ui.version.code", null) != null
                        || prop.getProperty("ro.miui.ui.version.name", null) != null
                        || prop.getProperty("ro.miui.internal.storage", null) != null;
            } catch (final IOException e) {
                isMiui = false;
            }
        }
        return isMiui;
    }
    /**
     * Picks the ad source from the SettingNative preference, and any value not matched below,
     * including the default "blank", hides the container. The rotating modes store what to show
     * next, so each call moves one step.
     */
    private void loadNativeAd(RelativeLayout ad_container){
        if (prefs.getString("SettingNative", "blank").equals("admob")) {
            adManager.showAdmobNative(getActivity(), getActivity(), ad_container,true);
        }
        else if (prefs.getString("SettingNative", "blank").equals("fb")) {
            adManager.showFacebookNativeBanner(getActivity(),getActivity(),ad_container,NativeBannerAdView.Type.HEIGHT_100,true);
        }
        else if (prefs.getString("SettingNative", "blank").equals("adx")) {
            adManager.showAdxNative(getActivity(),getActivity(),ad_container,true);
        }
        else if (prefs.getString("SettingNative", "blank").equals("both")) {


            // Alternation: the flag defaults to true, so the first call shows showAdmobNative and
            // stores false, the next shows showAdxNative and stores true, and so on.
            if (!prefs.getBoolean("SettingNativeAds", true)) {
                adManager.showAdxNative(getActivity(),getActivity(),ad_container,true);
                editor.putBoolean("SettingNativeAds", true);
            } else {
                adManager.showAdmobNative(getActivity(),getActivity(),ad_container,true);

                editor.putBoolean("SettingNativeAds", false);
            }
            editor.commit();
            editor.apply();

        }
        else if (prefs.getString("SettingNative", "blank").equals("ad-fb")) {


            // Same alternation, with showFacebookNativeBanner taking the turn that the adx call
            // takes in the mode above.
            if (!prefs.getBoolean("SettingNativeAds", true)) {
                adManager.showFacebookNativeBanner(getActivity(),getActivity(),ad_container,NativeBannerAdView.Type.HEIGHT_100,true);
                editor.putBoolean("SettingNativeAds", true);
            } else {
                adManager.showAdmobNative(getActivity(),getActivity(),ad_container,true);
                editor.putBoolean("SettingNativeAds", false);
            }
            editor.commit();
            editor.apply();

        }
        else if (prefs.getString("SettingNative", "blank").equals("tripple")) {


            // Three-step cycle stored in SettingNativeAdsData with a default of admob. Each branch
            // saves the next step before showing its own source, going admob, adx, fb and back to
            // admob. An unexpected stored value shows nothing and saves nothing.
            if (prefs.getString("SettingNativeAdsData", "admob").equals("admob")) {
                editor.putString("SettingNativeAdsData","adx");
                adManager.showAdmobNative(getActivity(),getActivity(),ad_container,true);
            } else if (prefs.getString("SettingNativeAdsData", "admob").equals("adx")) {
                editor.putString("SettingNativeAdsData","fb");
                adManager.showAdxNative(getActivity(),getActivity(),ad_container,true);
            } else if (prefs.getString("SettingNativeAdsData", "admob").equals("fb")) {
                editor.putString("SettingNativeAdsData","admob");
                adManager.showFacebookNativeBanner(getActivity(),getActivity(),ad_container,NativeBannerAdView.Type.HEIGHT_100,true);
            }

            editor.apply();
            editor.commit();

        }
        else {
            // For an unknown or unset mode, the slot is hidden rather than left empty.
            ad_container.setVisibility(View.GONE);
        }


    }
    /**
     * Uses the static HomeActivity.instance as the dialog's context rather than this fragment's
     * activity.
     */
    private void showOverlayPermissionDialog() {

        new DialogHelper.Builder(HomeActivity.instance)
                .setType(DialogHelper.Type.ALERT)
                .setTitle("Overlay Permission!")
                .setMessage(getResources().getString(R.string.app_name) + " app. need a Manage Overlay permission without permission app. will not work.\n" + "Click on Allow button to allow us this permission.\"")
                .addButton("ALLOW", -1, -1, DialogHelper.ButtonStyle.POSITIVE, DialogHelper.Alignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system overlay-permission screen for this package through a
                        // package: URI.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getActivity().getApplicationContext().getPackageName()));
                        startActivityForResult(intent, 7);


                        dialog.dismiss();

                    }
                }).addButton("DECLINE", -1, -65536, DialogHelper.ButtonStyle.POSITIVE, DialogHelper.Alignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();



    }

    /**
     * Does nothing unless isMiui is true. It tries two permission-editor activities of the vendor
     * security app in order, then falls back to the standard app-details settings page. If all
     * three fail, nothing happens.
     */
    public void openMiuiPermissionSettings(){
        if (!isMiui()) {
            return;
        }
        try {
            Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
            i.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            i.putExtra("extra_pkgname", getActivity().getPackageName());
            startActivity(i);
        } catch (Exception e) {
            try {
                Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
                i.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                i.putExtra("extra_pkgname", getActivity().getPackageName());
                startActivity(i);
            } catch (Exception ex) {
                try {
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    i.setData(uri);
                    startActivity(i);
                } catch (Exception ex1) {
                }
            }
        }
    }
    public void showPopupPermissionDialog() {

        new DialogHelper.Builder(HomeActivity.instance)
                .setType(DialogHelper.Type.ALERT)
                .setTitle("Display Popup Permission!")
                .setMessage(getResources().getString(R.string.app_name) + " app. need a special display popup and start in background permission.\n" + "Click on Allow button to allow us this permission.\"")
                .addButton("ALLOW", -1, -1, DialogHelper.ButtonStyle.POSITIVE, DialogHelper.Alignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ALLOW calls openMiuiPermissionSettings, which runs the isMiui check
                        // again itself.
                        openMiuiPermissionSettings();


                        dialog.dismiss();

                    }
                }).addButton("DECLINE", -1, -65536, DialogHelper.ButtonStyle.POSITIVE, DialogHelper.Alignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();



    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_app_settting,
                container, false);

        // prefs and editor must be assigned before loadNativeAd runs, because it reads and writes
        // through both.
        prefs = getActivity().getApplicationContext().getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        adManager = new AdManager(getActivity().getApplicationContext());
        RelativeLayout ad_container = rootView.findViewById(R.id.ad_container);
        loadNativeAd(ad_container);

        languageIcon = rootView.findViewById(R.id.ic_setting_language);

        preferenceIcon = rootView.findViewById(R.id.ic_setting_preference);

        fontIcon = rootView.findViewById(R.id.ic_setting_font);

        animationIcon = rootView.findViewById(R.id.ic_setting_animation);

        permissionText = rootView.findViewById(R.id.permissiontext);
        // When detected, the prompt blinks and a tap opens the popup-permission dialog; otherwise
        // it is removed from the layout.
        if (isMiui()) {
            permissionText.setVisibility(View.VISIBLE);
            startPermissionBlink(permissionText);
            permissionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupPermissionDialog();
                }
            });
        }
        else {
            permissionText.setVisibility(View.GONE);
        }


        languageIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Debounce check against the shared lastClickTime described on the field.
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                if (context != null) {

                    // Passes ifFromKbd as false to the language screen.
                    startActivity(new Intent(context, AllLanguagesActivity.class).putExtra("ifFromKbd",false));


                }


            }
        });

        preferenceIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                if (context != null) {

                    startActivity(new Intent(context, KeyboardSettingPreferenceActivity.class));


                }


            }
        });

        fontIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (context != null) {
                    startActivity(new Intent(context, FontSettingActivity.class));
                }

            }
        });

        animationIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                if (context != null) {

                    // Settings.canDrawOverlays exists from API 23 (M). Below that no runtime check
                    // is made, and the activity opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // Without overlay permission the dialog is shown instead and
                        // AnimationActivity is not started, so the user must tap again after
                        // granting.
                        if (!Settings.canDrawOverlays(HomeActivity.instance)) {
                            showOverlayPermissionDialog();
                        } else {

                            startActivity(new Intent(context, AnimationActivity.class));


                        }

                    } else {


                        startActivity(new Intent(context, AnimationActivity.class));


                    }


                }


            }
        });
        return rootView;
    }
}
