/*
 * Shows one downloadable keyboard theme described by intent extras, downloads it as a zip into a
 * folder named after the theme, unpacks and checks it, and then applies it by writing asset paths
 * and settings into shared preferences. onCreate reads the extras, binds the views and sets the
 * main button's label from whether the theme's keyboard image already exists on disk. That label
 * text ("QUICK DOWNLOAD", "APPLY" or "APPLIED") is the screen's state: the click handler and
 * downloadTheme branch on it. downloadTheme drives the FileDownloader callbacks, and applyTheme
 * starts ApplyThemeTask, which stages preference keys, applies the theme's JSON config and then
 * opens ThemeTestActivity. The downloading flag, the shared prefsEditor, themeName and fromFlag
 * tie these steps together, and preference strings decide which ads are shown and whether coins
 * are charged.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import ads.AdManager;

import base.BaseActivity;

import com.balysv.materialripple.MaterialRippleLayout;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.AppShimmerLayout;
import com.rensabex.artfontskeyboard.allview.DailogTitleView;
import com.rensabex.artfontskeyboard.allview.FontShowTextView;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;
import com.albelio.AdEligibility;

import app.common.AppConfig;
import app.common.AppUtils;
import app.common.KeyboardSettings;

import app.model.ThemeConfig;

import app.config.StoragePaths;

import downloader.CancelCallback;
import downloader.DownloadCallback;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.FileDownloader;
import downloader.PauseCallback;
import downloader.ProgressCallback;
import downloader.StartCallback;

import com.bumptech.glide.Glide;


import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.albelio.PrefKeys;
import app.prefs.PrefsHelper;

import app.reward.RewardManager;

import theme.ThemeApplier;

public class DownloadThemeActivity extends BaseActivity {

    /**
     * Editor for the activity's preference file, assigned in onCreate. It is shared by the ad
     * rotation code, applyThemeConfig and ApplyThemeTask, so any commit from one of them also
     * writes whatever the others have staged so far.
     */
    public SharedPreferences.Editor prefsEditor;
    View buttonSpace;
    /**
     * Main action button; its background drawable is switched in step with actionText's label
     * (quick download, apply or applied).
     */
    ImageView quickButton;
    /**
     * Label on the main button. Its text is compared in the click handler and in downloadTheme, so
     * it works as the download and apply state; while bytes arrive it shows the percentage
     * instead.
     */
    FontShowTextView actionText;
    /**
     * The progress bar and downloadLabel are shown only during a download; the click handler reads
     * downloadLabel's visibility to tell the user a download is still running.
     */
    ProgressBar progressBar;
    TextView downloadLabel;
    ImageView downloadButton;
    RewardManager coinManager;
    /**
     * Shimmer wrappers: downloadDirShimmer holds the direct quick-download button and
     * downloadShimmer holds the store download button. Both start shimmering in bindViews.
     */
    AppShimmerLayout downloadDirShimmer;
    AppShimmerLayout downloadShimmer;
    MaterialRippleLayout backLayout;
    public ScrollView scrollView;
    public FontShowTextView titleView;
    AdManager adHelper;
    /**
     * Read from the "url" extra and used as the id parameter of the store details page opened by
     * downloadButton.
     */
    public String appId;
    /**
     * Stays 0 until FileDownloader.download returns an id; onBackPressed cancels downloads only
     * when it is non-zero.
     */
    private int downloadId=0;
    /**
     * When it equals "Animated", every path built here uses keyboard_image.gif instead of
     * keyboard_image.webp.
     */
    private String fromFlag="";
    /**
     * Read from the "pkg_name" extra. It is stored as "folderName" on apply and compared with the
     * stored "folderName" to decide whether this theme shows as APPLIED.
     */
    public String packageName;
    /**
     * Preview location from the "img_preview" extra; its extension picks the gif, video or
     * still-image branch in loadPreview.
     */
    private String previewImage;
    /**
     * Read from the "name" extra. It is the folder name under the theme download path and the zip
     * file name, and isThemeFolderName checks it before any file is written or deleted.
     */
    public String themeName;
    public String displayName;
    /**
     * Set in ApplyThemeTask to the theme folder plus "/config"; readJsonFile appends ".json" to
     * it.
     */
    public String configPath;
    /**
     * True from the start of downloadTheme until the download completes, fails, errors or is
     * cancelled; while true, taps on QUICK DOWNLOAD start nothing.
     */
    public boolean downloading = false;
    /**
     * directAvailable and downloadFlag are compared with the string "true" in onCreate to show the
     * two download buttons; directDownloadLink is the zip URL.
     */
    String directDownloadLink;
    String directAvailable;
    String downloadFlag;
    private SharedPreferences prefs;
    /**
     * Set by loadPreview for video previews so that onResume restarts playback.
     */
    private boolean isVideo = false;
    /**
     * Either "free" or a price that coinManager.toInt converts to a coin count. It is also shown
     * uppercased in the coins label.
     */
    String rewardType;
    RelativeLayout coinsLayout;
    TextView coinsText;
    ImageView coinIcon;

    ImageView previewImageView;
    VideoView previewVideo;
    /**
     * Both heights are one third of the screen height, set in MetricsTask before the preview is
     * loaded.
     */
    int previewHeight;
    int videoHeight;

    public DownloadThemeActivity() {
        new ArrayList<>();
        // Default used until onCreate reads the "is_reward" extra.
        rewardType = "free";
    }


    /*
     *
     * Custom  dialog box START
     *
     * */
    private void showCoinDialog() {
        // Builds a title-less confirmation dialog that shows the coin balance and the theme's
        // price. Confirming starts downloadTheme only when price <= balance; for example, price 30
        // with 50 coins downloads, while price 30 with 20 coins opens the get-more-coins dialog.
        // No coins are taken here: the deduction happens in onDownloadComplete after the unpacked
        // theme passes its image check.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dimtransparent)));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The dialog is sized to the full display; these parameters are set on the window only
        // after show(), at the end of the method.
        layoutParams.width = deviceWidth;
        layoutParams.height = deviceHeight;
        dialog.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.checkout_header, null, false);
        ImageButton okbtn = v.findViewById(R.id.payBtn);
        ImageButton noBtn = v.findViewById(R.id.paycanelBtn);
        DailogTitleView totalCoin = v.findViewById(R.id.totalcoin);
        DailogTitleView coinMsg = v.findViewById(R.id.coinmsg);
        totalCoin.setText(coinManager.getMyCoin() + "");
        coinMsg.setText("You have to pay "+coinManager.toInt(rewardType)+" coins \nfor download this theme");
        dialog.setContentView(v);
        okbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(coinManager.toInt(rewardType)<=coinManager.getMyCoin()){
                    downloadTheme();
                }else{
                    coinManager.showGetMoreDialog(DownloadThemeActivity.this,"Sorry! You have not enough coin\nTap to get more coins button");
                }
                // Dismissed on both paths, so the dialog never stays open behind the download or
                // the get-more dialog.
                dialog.dismiss();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /*
     *
     * Custom  dialog box END
     *
     * */

    private void loadRewardAd() {
        // Preloads full-screen ads chosen by the "ThemeReward" preference: one network for
        // "admob", "fb" or "adx", admob plus adx for "both", admob plus facebook for "ad-fb", and
        // all three for "tripple". A missing key reads as "blank" and, like any other value, loads
        // nothing. It is called just before a download starts, so an ad is ready when showRewardAd
        // posts it.
        if (prefs.getString("ThemeReward", "blank").equals("admob")) {
            adHelper.scheduleAdmobFull(this,this);
        }else if (prefs.getString("ThemeReward", "blank").equals("fb")) {
            adHelper.scheduleFacebookFull(this,this);

        } else if (prefs.getString("ThemeReward", "blank").equals("adx")) {
            adHelper.scheduleAdxFull(this,this);
        } else if (prefs.getString("ThemeReward", "blank").equals("both")) {
            adHelper.scheduleAdmobFull(this,this);
            adHelper.scheduleAdxFull(this,this);

        } else if (prefs.getString("ThemeReward", "blank").equals("ad-fb")) {
            adHelper.scheduleAdmobFull(this,this);
            adHelper.scheduleFacebookFull(this,this);

        } else if (prefs.getString("ThemeReward", "blank").equals("tripple")) {
            adHelper.scheduleAdxFull(this,this);
            adHelper.scheduleAdmobFull(this,this);
            adHelper.scheduleFacebookFull(this,this);
        }
    }

    private void loadNativeAd(RelativeLayout adLayout) {
        // Shows a native ad in adLayout, using the same mode strings read from "ThemeNative". In
        // two-network modes the "ThemeNativeAds" boolean alternates between visits: the default
        // true shows admob and stores false, and the next visit shows the other network and stores
        // true. Any unknown mode hides the ad layout.
        if (prefs.getString("ThemeNative", "blank").equals("admob")) {
            adHelper.showAdmobNative(getApplicationContext(), this, adLayout,false);
        } else if (prefs.getString("ThemeNative", "blank").equals("fb")) {
            adHelper.showFacebookNative(getApplicationContext(), this, adLayout);
        } else if (prefs.getString("ThemeNative", "blank").equals("adx")) {
            adHelper.showAdxNative(getApplicationContext(), this, adLayout,false);

        } else if (prefs.getString("ThemeNative", "blank").equals("both")) {
            if(!prefs.getBoolean("ThemeNativeAds",true)) {
                adHelper.showAdxNative(getApplicationContext(), this, adLayout,false);
                prefsEditor.putBoolean("ThemeNativeAds",true);
            }else {
                adHelper.showAdmobNative(getApplicationContext(), this, adLayout,false);
                prefsEditor.putBoolean("ThemeNativeAds",false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("ThemeNative", "blank").equals("ad-fb")) {
            if(!prefs.getBoolean("ThemeNativeAds",true)) {
                adHelper.showFacebookNative(getApplicationContext(), this, adLayout);
                prefsEditor.putBoolean("ThemeNativeAds",true);
            }else {
                adHelper.showAdmobNative(getApplicationContext(), this, adLayout,false);
                prefsEditor.putBoolean("ThemeNativeAds",false);
            }

            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("ThemeNative", "blank").equals("tripple")) {
            // Rotates admob -> adx -> fb on each call
            if (prefs.getString("ThemeNativeAdsData", "admob").equals("admob")) {
                // The next network is staged before the current one is shown, so the rotation
                // moves forward even if this ad fails to load.
                prefsEditor.putString("ThemeNativeAdsData", "adx");
                adHelper.showAdmobNative(getApplicationContext(), this, adLayout,false);

            } else if(prefs.getString("ThemeNativeAdsData", "admob").equals("adx")){
                prefsEditor.putString("ThemeNativeAdsData", "fb");
                adHelper.showAdxNative(getApplicationContext(), this, adLayout,false);

            }else if(prefs.getString("ThemeNativeAdsData", "admob").equals("fb")){
                prefsEditor.putString("ThemeNativeAdsData", "admob");
                adHelper.showFacebookNative(getApplicationContext(), this, adLayout);
            }
            prefsEditor.apply();
            prefsEditor.commit();
        } else {
            // Without a recognised mode the native ad container takes no space.
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the full-screen ad preloaded by loadRewardAd, using the same "ThemeReward" modes.
     * Alternation uses its own keys, "ThemeRewardAds" for two networks and "ThemeRewardAdsData"
     * cycling admob, adx, fb for three, so it does not affect the native ad rotation. It is called
     * after a download finishes, fails its check, throws or errors.
     */
    private void showRewardAd() {
        if (prefs.getString("ThemeReward", "blank").equals("admob")) {
            adHelper.postAdmobFullTask();
        }else if (prefs.getString("ThemeReward", "blank").equals("fb")) {
            adHelper.postFacebookFullTask();

        } else if (prefs.getString("ThemeReward", "blank").equals("adx")) {
            adHelper.postAdxFullTask();

        } else if (prefs.getString("ThemeReward", "blank").equals("both")) {
            if(!prefs.getBoolean("ThemeRewardAds",true)) {
                adHelper.postAdxFullTask();
                prefsEditor.putBoolean("ThemeRewardAds",true);
            }else {
                adHelper.postAdmobFullTask();
                prefsEditor.putBoolean("ThemeRewardAds",false);
            }
            prefsEditor.commit();
            prefsEditor.apply();

        } else if (prefs.getString("ThemeReward", "blank").equals("ad-fb")) {
            if(!prefs.getBoolean("ThemeRewardAds",true)) {
                adHelper.postFacebookFullTask();
            prefsEditor.putBoolean("ThemeRewardAds",true);
            }else {
                adHelper.postAdmobFullTask();
                prefsEditor.putBoolean("ThemeRewardAds",false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("ThemeReward", "blank").equals("tripple")) {
            // The three-network rotation reads the stored name, posts that network's ad and stages
            // the next one, so consecutive calls go admob, adx, fb, admob.
            if (prefs.getString("ThemeRewardAdsData", "admob").equals("admob")) {
                adHelper.postAdmobFullTask();
                prefsEditor.putString("ThemeRewardAdsData", "adx");

            } else if(prefs.getString("ThemeRewardAdsData", "admob").equals("adx")){
                adHelper.postAdxFullTask();
                prefsEditor.putString("ThemeRewardAdsData", "fb");

            }else if(prefs.getString("ThemeRewardAdsData", "admob").equals("fb")){
                adHelper.postFacebookFullTask();
                prefsEditor.putString("ThemeRewardAdsData", "admob");

            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

    /**
     * Parses the theme's config JSON and applies each entry of its "Themes" array. For each entry
     * it stores folderName, builds the background and font paths from themeName, parses the text
     * and hint colours, chooses the key sound, resets effect settings and hands a ThemeConfig to
     * ThemeApplier. An empty string returns at once; a null argument throws before the try block,
     * and that exception is caught by the caller in ApplyThemeTask.
     */
    public void applyThemeConfig(String jsonString) {

        if (jsonString.length() == 0) {
            return;
        }
        try {

            JSONObject jam = new JSONObject(jsonString);
            // A missing "Themes" key, a missing field or malformed JSON jumps to the outer catch,
            // which stops processing without any message.
            JSONArray themesArray = jam.getJSONArray("Themes");
            for (int i = 0; i < themesArray.length(); i++) {
                JSONObject themeObject = themesArray.getJSONObject(i);


                // Shares the editor with ApplyThemeTask, so this pkg_name replaces the packageName
                // staged there, and this commit also writes every key that task had staged up to
                // this point.
                prefsEditor.putString("folderName", themeObject.getString("pkg_name"));
                prefsEditor.commit();
                String bgPath = StoragePaths.getThemeDownloadPath()+themeName+ (fromFlag.equals("Animated")?"/keyboard_image.gif":"/keyboard_image.webp");
                String pkgName = themeObject.getString("pkg_name");
                // Color.parseColor throws IllegalArgumentException for an unparseable colour,
                // which ends the loop through the outer catch.
                int keyTextColor = Color.parseColor(themeObject.getString("text_color"));
                int popupTextColor = Color.parseColor(themeObject.getString("hint_color"));
                String fontPath = StoragePaths.getThemeDownloadPath()+themeName+ "/" + themeObject.getString("font_file");
                String sound_file = themeObject.getString("sound_file");
                // "default_sound.mp3" selects the default sound, "no_sound" turns sound off, and
                // "sound.mp3" uses the theme's own file if it was unpacked (otherwise the
                // default). Any other name leaves the sound settings as they were.
                if (sound_file.equals("default_sound.mp3")) {

                    PrefsHelper.putString(getApplicationContext(),"selectedSountID","Default");
                    PrefsHelper.putBoolean(getApplicationContext(),"soundEnable",true);
                } else if (sound_file.equals("no_sound")) {
                    PrefsHelper.putString(getApplicationContext(),"selectedSountID","");
                    PrefsHelper.putBoolean(getApplicationContext(),"soundEnable",false);

                } else if(sound_file.equals("sound.mp3")){
                    if(new File(StoragePaths.getThemeDownloadPath()+themeName+"/"+sound_file).exists()){
                        PrefsHelper.putString(getApplicationContext(),"selectedSountID",sound_file);

                    }else {
                        PrefsHelper.putString(getApplicationContext(),"selectedSountID","Default");

                    }
                    PrefsHelper.putBoolean(getApplicationContext(),"soundEnable",true);

                }

                // Clears sparkle, animation and keyboard effect choices so the downloaded theme
                // starts with effects off.
                PrefsHelper.putString(getApplicationContext(),"sparkle_path","");
                PrefsHelper.putString(getApplicationContext(),"animation_path","");
                PrefsHelper.putBoolean(getApplicationContext(),"keyboard_effect_on",false);
                PrefsHelper.putInt(getApplicationContext(),"effect_pos",0);
                PrefsHelper.putString(getApplicationContext(),"effect_path","");

                try {

                    // The result is kept in the static KeyboardSettings.keyboardListener and
                    // passed to ThemeApplier. The literal arguments are positional, so their order
                    // must match the ThemeConfig constructor exactly.
                    KeyboardSettings.keyboardListener = new ThemeConfig(this, themeName, bgPath, false, "sd_card", pkgName, keyTextColor,
                            popupTextColor, fontPath, false, false, false, prefs.getBoolean("keyboard_effect_on", false), this.prefs.getBoolean("prevEnable", true), -1, -1, 255,  prefs.getString("selectedSountID", ""), prefs.getInt("effect_pos", 0), 50, 14, -1, "", "", "", prefs.getString("effect_path", ""), 0,prefs.getString("sparkle_path",""),prefs.getString("animation_path", ""), 255, 255);
                    try {
                        ThemeApplier.applyTheme(this,KeyboardSettings.keyboardListener,false);
                    }catch (Exception e){
                        // A failure to build or apply the config returns from the method, so later
                        // entries in the array are skipped.
                        return;
                    }
                } catch (Exception e2) {
                    return;
                }

                }
        } catch (Exception e) {
        }

    }



    /**
     * Accepts a theme name only if it resolves to a path strictly inside the download directory.
     * For example, with base "/x/themes", the name "neon" gives "/x/themes/neon", which passes;
     * "../other" canonicalises to "/x/other" and fails; "." resolves to the base itself, which is
     * not longer than the prefix and fails. Null, empty names and canonicalisation errors return
     * false.
     */
    private boolean isThemeFolderName(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        try {
            String basePath = new File(StoragePaths.getThemeDownloadPath()).getCanonicalPath();
            String targetPath = new File(StoragePaths.getThemeDownloadPath() + name).getCanonicalPath();
            // The trailing separator keeps a sibling such as "/x/themesX" from passing the prefix
            // test.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete does not remove a
     * non-empty directory. Individual delete results are ignored.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
    @SuppressLint("WrongConstant")
    public void downloadTheme() {

        // Checked first because themeName goes into every path that is created, unzipped into or
        // deleted below.
        if (!isThemeFolderName(themeName)) {
            downloading = false;
            Toast.makeText(DownloadThemeActivity.this, "Can not Downloaded  try again later ! ", Toast.LENGTH_LONG).show();
            return;
        }
        downloading = true;
        File downloadPath = new File(StoragePaths.getThemeDownloadPath());
        if (!downloadPath.exists()) {
            // Creates the download directory and any missing parents before the downloader writes
            // into it.
            new File(StoragePaths.getThemeDownloadPath()).mkdirs();

        }

        // If the keyboard image is already there, the theme counts as downloaded and the button
        // simply switches to APPLY with no network call.
        File filePathSD = new File(StoragePaths.getThemeDownloadPath()+themeName + (fromFlag.equals("Animated")?"/keyboard_image.gif":"/keyboard_image.webp"));
        if (filePathSD.exists()) {
            actionText.setText("APPLY");
            quickButton.setBackgroundResource(R.drawable.theme_apply_xml);
            downloadShimmer.setVisibility(View.GONE);
            buttonSpace.setVisibility(View.GONE);
            downloading = false;

        } else {

            // Guards against starting a second download once the label already reads APPLY.
            if (!actionText.getText().equals("APPLY")) {
                String url = directDownloadLink;
                String path = StoragePaths.getThemeDownloadPath();
                String fileName = themeName + "" +
                        ".zip";
                // Preloads the reward ad so showRewardAd has something to post once the download
                // ends.
                loadRewardAd();
                 // The zip is saved as themeName.zip in the download directory. The returned id is
                 // kept so onBackPressed knows a download was started.
                 downloadId = FileDownloader.download(url, path, fileName).build()
                        .setOnStartOrResumeListener(new StartCallback() {
                            @Override
                            public void onStart() {

                                downloading = true;
                            }
                        })
                        .setOnPauseListener(new PauseCallback() {
                            @Override
                            public void onPause() {
                            }
                        })

                        .setOnCancelListener(new CancelCallback() {
                            @Override
                            public void onCancel() {

                                downloading = false;
                            }
                        })
                        .setOnProgressListener(new ProgressCallback() {
                            @Override
                            @SuppressLint("WrongConstant")
                            public void onProgress(DownloadProgress downloadProgress) {
                                // On the first progress callback, swaps the button label for the
                                // progress bar and "downloading" label and stops the button
                                // shimmer.
                                if (progressBar.getVisibility() == View.GONE) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    downloadLabel.setVisibility(View.VISIBLE);
                                    downloadDirShimmer.stopShimmer();
                                    actionText.setVisibility(View.GONE);
                                }

                                // Percentage of bytes received; for example, 512000 of 2048000
                                // bytes gives 25.
                                int progress = (int) ((int) downloadProgress.currentBytes * 100.0F / (int) downloadProgress.totalBytes);
                                FontShowTextView progressText = actionText;
                                // At 0% the label is hidden, so the percentage text appears only
                                // once some bytes have arrived.
                                if (progress > 0) {
                                    progressText.setVisibility(View.VISIBLE);
                                    progressText.setText(progress+"");
                                    progressBar.setProgress(progress);
                                } else {
                                    progressText.setVisibility(View.GONE);
                                }

                                // At 100% the screen switches to the extracting state and the
                                // shimmer restarts while onDownloadComplete unpacks the zip.
                                if (progress == 100) {
                                    progressBar.setVisibility(View.GONE);
                                    downloadLabel.setVisibility(View.GONE);
                                    actionText.setVisibility(View.GONE);
                                    downloadLabel.setText("Extracting...");
                                    downloadDirShimmer.startShimmer();

                                }
                            }
                        })
                        .start(new DownloadCallback() {
                            @Override
                            @SuppressLint("WrongConstant")
                            public void onDownloadComplete() {
                                Log.w("msg","onDownloadComplete");
                                File zipPathSD = null;
                                try {

                                    // Unzips themeName.zip into a folder of the same name, deletes
                                    // the zip, copies the drawable folder for this device's
                                    // density up into the theme root and removes the density
                                    // folders. ApplyThemeTask looks for key images only in the
                                    // theme root, which is why they are copied there.
                                    downloadLabel.setText("Extracting...");
                                    progressBar.setVisibility(View.GONE);
                                    downloadLabel.setVisibility(View.GONE);
                                    actionText.setVisibility(View.VISIBLE);
                                    String zipFileName = StoragePaths.getThemeDownloadPath()+ themeName + ".zip";
                                    String zipPath = StoragePaths.getThemeDownloadPath() +themeName;
                                    zipPathSD = new File(zipFileName);
                                    KeyboardSettings.unzipArchive(zipFileName, zipPath);
                                    zipPathSD.delete();
                                    AppUtils.copyDirectory(zipPath + AppUtils.getDrawableFolderForDensity(getApplicationContext()), zipPath);
                                    AppUtils.deleteDrawableFolders(zipPath);

                                    // The unpacked theme is accepted only if
                                    // AppConfig.checkkeyboardimage passes; otherwise the else
                                    // branch deletes the theme folder.
                                    if(AppConfig.checkkeyboardimage(themeName)) {
                                        downloading = false;
                                        StoragePaths.cacheEnabled=true;
                                        actionText.setText("APPLY");
                                        quickButton.setBackgroundResource(R.drawable.theme_apply_xml);
                                        downloadShimmer.setVisibility(View.GONE);
                                        buttonSpace.setVisibility(View.GONE);

                                        /*
                                         *
                                         *COIN METHOD IMPLEMENTATION
                                         */
                                        if (coinManager.isCoinConcept()) {
                                            if (!RewardManager.isFree(rewardType)) {
                                                coinManager.deductCoins(coinManager.toInt(rewardType));

                                            } else {
                                                showRewardAd();
                                            }
                                        } else {
                                            showRewardAd();
                                        }
                                        /*
                                         *
                                         *COIN METHOD IMPLEMENTATION End
                                         */

                                    }else {

                                        // A theme that fails the check is deleted entirely and the
                                        // button goes back to QUICK DOWNLOAD, so the user can try
                                        // again.
                                        downloading = false;
                                        deleteRecursive(new File(StoragePaths.getThemeDownloadPath()+themeName));
                                        Toast.makeText(DownloadThemeActivity.this, "Can not Downloaded  try again later ! ", Toast.LENGTH_LONG).show();
                                        actionText.setText("QUICK DOWNLOAD");
                                        quickButton.setBackgroundResource(R.drawable.theme_quick_down_xml);
                                        showRewardAd();
                                    }
                                } catch (Exception e) {
                                    // An exception while unpacking resets the button for a retry
                                    // but leaves whatever files were already extracted.
                                    showRewardAd();
                                    downloading = false;
                                    actionText.setText("QUICK DOWNLOAD");
                                    quickButton.setBackgroundResource(R.drawable.theme_quick_down_xml);
                                } catch (Throwable t) {
                                    // Errors that are not Exceptions remove the zip and are
                                    // rethrown to the downloader.
                                    zipPathSD.delete();
                                    throw t;
                                }
                            }


                            @Override
                            @SuppressLint("WrongConstant")
                            public void onError(DownloadError downloadError) {
                                // Network or server failure: shows the ad, clears downloading and
                                // restores the quick download button and its shimmer.
                                showRewardAd();
                                Toast.makeText(DownloadThemeActivity.this, "Server not connected !", Toast.LENGTH_SHORT).show();
                                downloading = false;
                                actionText.setVisibility(View.VISIBLE);
                                actionText.setText("QUICK DOWNLOAD");
                                quickButton.setBackgroundResource(R.drawable.theme_quick_down_xml);
                                downloadDirShimmer.setVisibility(View.VISIBLE);
                            }
                        });


            }

        }
    }

    /**
     * Looks up every view used by the activity and starts both shimmers. It must run after
     * setContentView and before any code that touches these fields.
     */
    public void bindViews() {
        previewImageView=findViewById(R.id.img_preview);
        previewVideo=findViewById(R.id.video_preview);
        downloadDirShimmer = ((AppShimmerLayout)findViewById(R.id.lay_downloaddir));

        downloadShimmer = ((AppShimmerLayout)findViewById(R.id.lay_download));
        backLayout = findViewById(R.id.theme_back_lay);

        downloadShimmer.startShimmer();
        downloadDirShimmer.startShimmer();
        downloadButton = ((ImageView)findViewById(R.id.button_download));
        actionText = ((FontShowTextView)findViewById(R.id.button_downloaddir));
        progressBar = ((ProgressBar)findViewById(R.id.customProgress));
        downloadLabel = ((TextView)findViewById(R.id.txt_down_lbl));
        quickButton = ((ImageView)findViewById(R.id.iv_quick));
        scrollView = ((ScrollView)findViewById(R.id.scroll_view1));
        titleView = findViewById(R.id.app_title);
        buttonSpace=findViewById(R.id.buttonViewSpace);
        coinIcon=findViewById(R.id.coin_icon);
        coinsText=findViewById(R.id.tv_coins);
        coinsLayout=findViewById(R.id.lay_coins);
    }

    @SuppressLint("WrongConstant")

    public void loadPreview() {
        try {
            int dotIndex = previewImage.lastIndexOf(".");
            String ext = previewImage + "";
            String type = ext.substring(ext.lastIndexOf("."));
            if (dotIndex != -1 && type.matches(".gif")) {

                previewImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, previewHeight));
                Glide.with(this).asGif().load(previewImage).placeholder(R.drawable.theme_preview_loader).into(previewImageView);
                previewVideo.setVisibility(View.GONE);
            } else if (dotIndex != -1 && (type.matches(".webm") ||
                    type.matches(".mp4")||
                    type.matches(".mov")||type.matches(".3gp"))) {
                isVideo = true;


                    // For example, "preview.mp4" gives type ".mp4", so the video view is shown and
                    // started directly from previewImage.
                    previewVideo.setVisibility(View.VISIBLE);
                    previewVideo.setVideoPath(previewImage);
                    previewVideo.start();

                    // onPrepared turns on looping and onCompletion restarts the player, so the
                    // preview plays continuously.
                    previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            Log.wtf("msg", "onCompletion ");
                            mp.start();

                        }
                    });
                    previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {

                            Log.wtf("msg", "onPrepared ");
                            mp.setLooping(true);
                        }
                    });

            } else {
                previewVideo.setVisibility(View.GONE);
                Glide.with(this).load(previewImage).placeholder(R.drawable.theme_preview_loader).into(previewImageView);


            }
        } catch (Exception e) {
            e.printStackTrace();
            previewVideo.setVisibility(View.GONE);

        }
    }

    /**
     * Appends ".json" to themPath, memory-maps the whole file read-only and decodes it with the
     * platform default charset. It returns the text, or null if the file cannot be opened or read;
     * a null themPath becomes the file name "null.json".
     */
    public String readJsonFile(String themPath) {
        String jsonFileName = themPath+".json";
        FileInputStream inputStream = null;
        String fileContents=null,jsonString = null;
        try {
            inputStream = new FileInputStream(new File(jsonFileName));
            FileChannel fileChannel = inputStream.getChannel();
            MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());
            fileContents = Charset.defaultCharset().decode(mappedByteBuffer).toString();
            inputStream.close();
            jsonString = fileContents;
        } catch (Exception e) {
            try {
                inputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }
    @SuppressLint("WrongConstant")

    public void applyTheme() {

        if (!isThemeFolderName(themeName)) {
            Toast.makeText(this, "Theme is not downloaded yet try again ! ", Toast.LENGTH_LONG).show();
            return;
        }
        File filePathSD = new File(StoragePaths.getThemeDownloadPath()+themeName + (fromFlag.equals("Animated")?"/keyboard_image.gif":"/keyboard_image.webp"));
        if (filePathSD.exists()) {
            // The preference writes and config parsing run in ApplyThemeTask, off the UI thread.
            new ApplyThemeTask(this).execute(new Void[0]);
        } else {
            if(new File(StoragePaths.getThemeDownloadPath()+themeName).exists()) {
                deleteRecursive(new File(StoragePaths.getThemeDownloadPath()+themeName));
            }

            Toast.makeText(this, "Theme is not downloaded yet try again ! ", Toast.LENGTH_LONG).show();

        }
    }

    public void openThemeTest() {

        // Resets text shadow, text size and key, sparkle and animation opacity to their defaults
        // (255 is fully opaque). It commits them, then opens ThemeTestActivity after a 200 ms
        // delay on the calling thread's Handler.
        KeyboardSettings.keypadTextSize = (int) KeyboardSettings.dipToPixelsFloat(getResources(), 6.0f);

        this.prefsEditor.putInt("text_shadow_value",0);
        this.prefsEditor.putBoolean("text_shadow",false);
        this.prefsEditor.putInt("KeyTrans",255);
        this.prefsEditor.putInt("SparkleTrans",255);
        this.prefsEditor.putInt("AnimationTrans",255);
        this.prefsEditor.commit();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(DownloadThemeActivity.this, ThemeTestActivity.class));


            }
        }, 200);

    }

    /**
     * Computes the preview height off the UI thread, then sizes the video view and calls
     * loadPreview on the UI thread. loadPreview uses previewHeight, so it must run after
     * doInBackground. For example, a 2400 px tall screen gives 800 px.
     */
    class MetricsTask extends AsyncTask<Void, Void, Void> {
        private MetricsTask() {
        }

        public Void doInBackground(Void... urlStr) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            videoHeight = metrics.heightPixels/3;
            previewHeight = metrics.heightPixels/3;
            return null;
        }

        public void onPostExecute(Void result) {
            previewVideo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, previewHeight));
            loadPreview();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels every active FileDownloader download, not only this one, before closing the
        // screen.
        if (downloadId != 0) {
            FileDownloader.cancelAll();
        }
        finish();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leaves the orientation unspecified on API level 26 and locks portrait on every other
        // level.
        setRequestedOrientation(Build.VERSION.SDK_INT == 26
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_download_theme);
        // Created before bindViews because the coin label set up below depends on it.
        coinManager=new RewardManager(getApplicationContext());

        //All Views Are Bind Here
        bindViews();
        // prefs and prefsEditor must exist before loadNativeAd, which reads and writes rotation
        // keys.
        this.prefs =  this.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        this.prefsEditor  = this.prefs.edit();
        adHelper = new AdManager(getApplicationContext());
        //Ad Loading Work Here

        loadNativeAd((RelativeLayout)findViewById(R.id.adnative));


        prefsEditor = prefs.edit();
        // All theme details come from intent extras; an extra that is absent reads as null.
        this.fromFlag =  this.getIntent().getStringExtra("from_flg");
        this.appId =  this.getIntent().getStringExtra("url");
        this.packageName =  this.getIntent().getStringExtra("pkg_name");
        this.previewImage =  this.getIntent().getStringExtra("img_preview");
        this.themeName =  this.getIntent().getStringExtra("name");
        this.displayName =  this.getIntent().getStringExtra("display_name");

        this.directDownloadLink =  this.getIntent().getStringExtra("theme_direct_download_link");
        this.directAvailable =  this.getIntent().getStringExtra("theme_direct_available");
        this.downloadFlag =  this.getIntent().getStringExtra("is_download");
        // Falls back to "free" when the "is_reward" extra is absent.
        this.rewardType = this.getIntent().getExtras().getString("is_reward", "free");
        /*
         *
         *COIN METHOD IMPLEMENTATION
         */

        if(coinManager.isCoinConcept()){
            coinsLayout.setVisibility(View.VISIBLE);
            coinsText.setText(rewardType.toUpperCase()+" ");
            if(RewardManager.isFree(rewardType)){
                coinIcon.setVisibility(View.GONE);
            }else {
                coinIcon.setVisibility(View.VISIBLE);
            }

        }
        else{
            coinsLayout.setVisibility(View.GONE);

        }

        /*
         *
         *COIN METHOD IMPLEMENTATION END
         */

        //Preview size is computed, then the preview is loaded

        if (Build.VERSION.SDK_INT >= 3) {
            // MetricsTask sizes and then loads the preview.
            new MetricsTask().execute(new Void[0]);
        }
        try {
            titleView.setText(displayName+"");
        }catch (Exception e){

        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The direct download button is shown only when directAvailable is "true" and the link is
        // non-empty; otherwise it and its spacer are hidden.
        if (this.directAvailable != null && this.directAvailable.equals("true") && !this.directDownloadLink.equals("")) {
            this.downloadDirShimmer.setVisibility(View.VISIBLE);
        }else {
            this.downloadDirShimmer.setVisibility(View.GONE);
            this.buttonSpace.setVisibility(View.GONE);
        }
        // The store download button is shown only when "is_download" is "true".
        if (this.downloadFlag != null && this.downloadFlag.equals("true")) {
            this.downloadShimmer.setVisibility(View.VISIBLE);
        }else {
            this.downloadShimmer.setVisibility(View.GONE);
        }

        this.quickButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The label decides the action. APPLY applies the theme if its image check passes.
                // QUICK DOWNLOAD requests storage permission and, when the network is available,
                // shows the coin dialog for paid themes or downloads directly. Any other label
                // shows a "please wait" message while downloadLabel is visible (0 is View.VISIBLE)
                // and "Already Applied" otherwise.
                if (actionText.getText().equals("APPLY")) {

                    if(AppConfig.checkkeyboardimage(themeName)) {
                        applyTheme();
                    }

                } else {
                    if (actionText.getText().toString().contains("QUICK DOWNLOAD")) {
                        try {
                            // Taps while a download is running do nothing.
                            if (!downloading) {

                            PermissionDialogHelper.requestPermission(DownloadThemeActivity.this, new PermissionDialogHelper.PermissionResultCallback() {
                                @Override
                                public void onPermissionGranted() {

                                    if (AdEligibility.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext())) {

                                        /*
                                         *
                                         *COIN METHOD IMPLEMENTATION
                                         */
                                        if (coinManager.isCoinConcept()) {

                                            if (!RewardManager.isFree(rewardType)) {
                                                showCoinDialog();
                                            } else {
                                                downloadTheme();
                                            }
                                        }else {
                                            downloadTheme();
                                        }
                                        /*
                                         *
                                         *COIN METHOD IMPLEMENTATION END
                                         */

                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onPermissionResult(boolean granted) {

                                }
                            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});

                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Sorry! Something went to wrong! Try Again!", Toast.LENGTH_LONG).show();
                        }
                    } else if (downloadLabel.getVisibility() == 0) {
                        Toast.makeText(getApplicationContext(), "Please Wait..Download in Progress..!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Already Applied...!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Opens the store details page for appId with ACTION_VIEW; if no app handles
                    // it, a toast reports the error.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + DownloadThemeActivity.this.appId)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(DownloadThemeActivity.this, "Error,Try Again Later", Toast.LENGTH_LONG).show();
                }
            }
        });

        //Already Downloded Theme Is  Selected
        File filePathSD = new File(StoragePaths.getThemeDownloadPath()+themeName + (fromFlag.equals("Animated") ? "/keyboard_image.gif" : "/keyboard_image.webp"));
        // For an already-downloaded theme, the label is APPLIED only if the stored folderName
        // matches packageName and no DIY background is active; otherwise it is APPLY.
        // String.matches treats packageName as a regular expression.
        if (filePathSD.exists()) {
            boolean isDiyBg=prefs.getBoolean("diy_bg", false);
            if(prefs.getString("folderName","").matches(packageName) && !isDiyBg){
                actionText.setText("APPLIED");
                quickButton.setBackgroundResource(R.drawable.theme_applied);
                downloadDirShimmer.stopShimmer();
            }else {
                actionText.setText("APPLY");
                quickButton.setBackgroundResource(R.drawable.theme_apply_xml);
            }

            downloadShimmer.setVisibility(View.GONE);
            buttonSpace.setVisibility(View.GONE);

        }
        scrollView.post(new Runnable() {
            public void run() {
                // 33 is View.FOCUS_UP, so the scroll view jumps to the top once layout has run.
                scrollView.fullScroll(33);
            }
        });

    }

    @Override
    public void onResume() {
        // Resumes the video view and, for video previews, sets the path again and restarts looping
        // playback. Any exception here is ignored so that super.onResume still runs.
        try {
            if (previewVideo != null) {
                previewVideo.resume();
                if (isVideo && previewImage != null) {
                    previewVideo.setVideoPath(previewImage);
                    previewVideo.start();

                    previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            Log.wtf("msg", "onCompletion ");
                            mp.start();

                        }
                    });
                    previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {

                            Log.wtf("msg", "onPrepared ");
                            mp.setLooping(true);
                        }
                    });
                }
            }
        } catch (Exception e) {

        }

        super.onResume();

    }

    /**
     * Stages every preference key the keyboard needs for the downloaded theme, applies its JSON
     * config, commits, then marks the theme APPLIED and opens ThemeTestActivity. A ProgressDialog
     * is shown while it runs unless the activity is finishing.
     */
    public class ApplyThemeTask extends AsyncTask<Void, Void, Boolean> {
        public ProgressDialog progressDialog;


        public ApplyThemeTask(Context context) {

            progressDialog = new ProgressDialog(context);

        }


        public Boolean doInBackground(Void... urlStr) {

            // Background image path: the theme folder plus keyboard_image.gif for animated themes,
            // or keyboard_image.webp otherwise.
            StringBuilder keyboardFolder=new StringBuilder();
            keyboardFolder.append(StoragePaths.getThemeDownloadPath());
            keyboardFolder.append(themeName);
            if(fromFlag.equals("Animated")){
                keyboardFolder.append("/keyboard_image.gif");
            }else {
                keyboardFolder.append("/keyboard_image.webp");
            }


            // Marks the keyboard as using an online, non-DIY custom theme whose folder is
            // packageName.
            prefsEditor.putString("keyboard_bg_path",keyboardFolder.toString());
            prefsEditor.putBoolean("CreateThemeActivity.key", false);
            prefsEditor.putBoolean("custom_theme", true);
            prefsEditor.putBoolean("onlineThemeSelected", true);
            prefsEditor.putBoolean("diy_bg", false);
            prefsEditor.putString("folderName", packageName);
            StringBuilder iv_img_bg = new StringBuilder();
            iv_img_bg.append(StoragePaths.getThemeDownloadPath());
            iv_img_bg.append(themeName);
            if(fromFlag.equals("Animated")){
                iv_img_bg.append("/keyboard_image.gif");
            }else {
                iv_img_bg.append("/keyboard_image.webp");

            }


            prefsEditor.putString("iv_img_bg", iv_img_bg.toString());
            // Scans the download directory for a folder named exactly themeName to set configPath
            // and custom_theme_path. If none matches, configPath keeps its earlier value and the
            // config step below ends inside its try block.
            File fileEn = new File(StoragePaths.getThemeDownloadPath());
            File listFileEn[] = fileEn.listFiles();
            if (fileEn.listFiles().length > 0) {
                for (int i = 0; i < listFileEn.length; i++) {
                    listFileEn[i].listFiles();
                    if(themeName.equals(listFileEn[i].getName())){
                        configPath=StoragePaths.getThemeDownloadPath()+listFileEn[i].getName()+"/config";
                        prefsEditor.putString("custom_theme_path", StoragePaths.getThemeDownloadPath()+listFileEn[i].getName());

                    }
                }
            }

            try {
                // applyThemeConfig commits the shared editor, so the keys staged above are written
                // at this point, with its own folderName overriding the one staged here.
                applyThemeConfig(readJsonFile(configPath));
            } catch (Exception e) {
            }
            // For each key image, the nine-patch ".9.png" path is preferred when that file exists,
            // otherwise the plain ".png" path is stored even if it is missing. For example, a
            // theme "neon" containing key_unpresed.9.png stores ".../neon/key_unpresed.9.png".
            StringBuilder keyUnpreesBuilder = new StringBuilder();
            keyUnpreesBuilder.append(StoragePaths.getThemeDownloadPath());
            keyUnpreesBuilder.append(themeName);
            if(new File(keyUnpreesBuilder.toString()+"/key_unpresed.9.png").exists())
                keyUnpreesBuilder.append("/key_unpresed.9.png");
            else
                keyUnpreesBuilder.append("/key_unpresed.png");

            prefsEditor.putString("key_unpresed_bitmap", keyUnpreesBuilder.toString());
            StringBuilder keyPreesBuilder = new StringBuilder();
            keyPreesBuilder.append(StoragePaths.getThemeDownloadPath());
            keyPreesBuilder.append(themeName);
            if(new File(keyPreesBuilder.toString()+"/key_presed.9.png").exists())
                keyPreesBuilder.append("/key_presed.9.png");
            else
                keyPreesBuilder.append("/key_presed.png");

            prefsEditor.putString("key_presed_bitmap", keyPreesBuilder.toString());





            StringBuilder delUnpressedBitmap = new StringBuilder();
            delUnpressedBitmap.append(StoragePaths.getThemeDownloadPath());
            delUnpressedBitmap.append(themeName);
            if(new File(delUnpressedBitmap.toString()+"/delkey_unpresed.9.png").exists())
                delUnpressedBitmap.append("/delkey_unpresed.9.png");
            else
                delUnpressedBitmap.append("/delkey_unpresed.png");

            prefsEditor.putString("del_unpresed_bitmap", delUnpressedBitmap.toString());
            StringBuilder delPresedBitmap = new StringBuilder();
            delPresedBitmap.append(StoragePaths.getThemeDownloadPath());
            delPresedBitmap.append(themeName);
            if(new File(delPresedBitmap.toString()+"/delkey_presed.9.png").exists())
                delPresedBitmap.append("/delkey_presed.9.png");
            else
                delPresedBitmap.append("/delkey_presed.png");

            prefsEditor.putString("delkey_presed_bitmap", delPresedBitmap.toString());




            StringBuilder sideKeyPresedBitmap1 = new StringBuilder();
            sideKeyPresedBitmap1.append(StoragePaths.getThemeDownloadPath());
            sideKeyPresedBitmap1.append(themeName);
            if(new File(sideKeyPresedBitmap1.toString()+"/sidekey_presed.9.png").exists())
                sideKeyPresedBitmap1.append("/sidekey_presed.9.png");
            else
                sideKeyPresedBitmap1.append("/sidekey_presed.png");

            prefsEditor.putString("sidekey_presed_bitmap", sideKeyPresedBitmap1.toString());

            StringBuilder side_unpreesBuilder = new StringBuilder();
            side_unpreesBuilder.append(StoragePaths.getThemeDownloadPath());
            side_unpreesBuilder.append(themeName);
            if(new File(side_unpreesBuilder.toString()+"/sidekey_unpresed.9.png").exists())
                side_unpreesBuilder.append("/sidekey_unpresed.9.png");
            else
                side_unpreesBuilder.append("/sidekey_unpresed.png");

            prefsEditor.putString("side_unpresed_bitmap", side_unpreesBuilder.toString());

            StringBuilder dotkey_unpresed_bitmap = new StringBuilder();
            dotkey_unpresed_bitmap.append(StoragePaths.getThemeDownloadPath());
            dotkey_unpresed_bitmap.append(themeName);
            if(new File(dotkey_unpresed_bitmap.toString()+"/dotkey_unpresed.9.png").exists())
                dotkey_unpresed_bitmap.append("/dotkey_unpresed.9.png");
            else
                dotkey_unpresed_bitmap.append("/dotkey_unpresed.png");

            prefsEditor.putString("dot_unpresed_bitmap", dotkey_unpresed_bitmap.toString());


            StringBuilder dotKeyPresedBitmap1 = new StringBuilder();
            dotKeyPresedBitmap1.append(StoragePaths.getThemeDownloadPath());
            dotKeyPresedBitmap1.append(themeName);
            if(new File(dotKeyPresedBitmap1.toString()+"/dotkey_presed.9.png").exists())
                dotKeyPresedBitmap1.append("/dotkey_presed.9.png");
            else
                dotKeyPresedBitmap1.append("/dotkey_presed.png");

            prefsEditor.putString("dotkey_presed_bitmap", dotKeyPresedBitmap1.toString());

            StringBuilder spacekey_unpresed = new StringBuilder();
            spacekey_unpresed.append(StoragePaths.getThemeDownloadPath());
            spacekey_unpresed.append(themeName);
            if(new File(spacekey_unpresed.toString()+"/spacekey_unpresed.9.png").exists())
                spacekey_unpresed.append("/spacekey_unpresed.9.png");
            else
                spacekey_unpresed.append("/spacekey_unpresed.png");

            prefsEditor.putString("spacekey_unpresed", spacekey_unpresed.toString());


            StringBuilder spacekey_presed1 = new StringBuilder();
            spacekey_presed1.append(StoragePaths.getThemeDownloadPath());
            spacekey_presed1.append(themeName);
            if(new File(spacekey_presed1.toString()+"/spacekey_presed.9.png").exists())
                spacekey_presed1.append("/spacekey_presed.9.png");
            else
                spacekey_presed1.append("/spacekey_presed.png");

            prefsEditor.putString("spacekey_presed", spacekey_presed1.toString());

            // Top bar icon paths are stored without checking that the files exist.
            prefsEditor.putString("ic_menu", StoragePaths.getThemeDownloadPath()+themeName+ "/Top_Icons/ic_menu11.webp");
            prefsEditor.putString("ic_zoom", StoragePaths.getThemeDownloadPath()+themeName+ "/Top_Icons/ic_zoom11.webp");
            prefsEditor.putString("ic_glf", StoragePaths.getThemeDownloadPath()+themeName+ "/Top_Icons/ic_glf11.webp");
            prefsEditor.putString("ic_sticker", StoragePaths.getThemeDownloadPath()+themeName+ "/Top_Icons/ic_sticker11.webp");
            prefsEditor.putString("ic_setting", StoragePaths.getThemeDownloadPath()+themeName+ "/Top_Icons/ic_setting11.webp");
            prefsEditor.putString("ic_emoji", StoragePaths.getThemeDownloadPath()+themeName+ "/Top_Icons/ic_emoji11.webp");
            prefsEditor.putString("ic_art", StoragePaths.getThemeDownloadPath()+themeName+ "/Top_Icons/ic_art11.webp");
            prefsEditor.putString("ic_voice", StoragePaths.getThemeDownloadPath()+themeName+ "/Top_Icons/ic_voice11.webp");
            prefsEditor.putString("ic_fancy", StoragePaths.getThemeDownloadPath()+themeName+ "/Top_Icons/ic_fancy11.webp");
            prefsEditor.putString("ic_keyboard", StoragePaths.getThemeDownloadPath()+themeName+ "/Top_Icons/ic_keyboard11.webp");

            StringBuilder popupBuilder = new StringBuilder();
            popupBuilder.append(StoragePaths.getThemeDownloadPath());
            popupBuilder.append(themeName);
            if(new File(popupBuilder.toString()+"/popup_bg.9.png").exists())
                popupBuilder.append("/popup_bg.9.png");
            else
                popupBuilder.append("/popup_bg.png");

            prefsEditor.putString("popup_bg", popupBuilder.toString());
            StringBuilder topBuilder = new StringBuilder();
            topBuilder.append(StoragePaths.getThemeDownloadPath());
            topBuilder.append(themeName);
            if(new File(topBuilder.toString()+"/top_bg.9.png").exists())
                topBuilder.append("/top_bg.9.png");
            else
                topBuilder.append("/top_bg.png");

            prefsEditor.putString("top_bg", topBuilder.toString());
            // Clears the theme reset flag, sets key, sparkle and animation opacity to fully opaque
            // and commits everything staged after applyThemeConfig. The returned Boolean is not
            // used by onPostExecute.
            prefsEditor.putBoolean(PrefKeys.THEME_RESET_FLAG, false);
            prefsEditor.putInt("KeyTrans",255);
            prefsEditor.putInt("SparkleTrans",255);
            prefsEditor.putInt("AnimationTrans",255);
            prefsEditor.commit();

            return false;
        }

        /**
         * Runs on the UI thread after the preferences are committed; it closes the dialog, shows
         * APPLIED and opens the test screen.
         */
        public void onPostExecute(Boolean isTrue) {
            super.onPostExecute(isTrue);

            progressDialog.dismiss();

            actionText.setText("APPLIED");
            quickButton.setBackgroundResource(R.drawable.theme_applied);
            downloadDirShimmer.stopShimmer();
            openThemeTest();
        }

        public void onPreExecute() {
            super.onPreExecute();
            if (!isFinishing()) {
                progressDialog.setMessage("Saving image to SD Card");
                progressDialog.setIndeterminate(false);
                // Style 0 is ProgressDialog.STYLE_SPINNER, and the dialog cannot be cancelled
                // while preferences are being written.
                progressDialog.setProgressStyle(0);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }
}
