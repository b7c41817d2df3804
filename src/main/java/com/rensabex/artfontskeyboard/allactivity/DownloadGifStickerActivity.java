/*
 * Shows one gif sticker pack and lets the user download, extract, share or delete it, with ads and
 * an optional coin charge around the download. onCreate finds the pack in GifFragment.shownGifs,
 * sets the button to "Download" or "Delete" by whether the extracted folder already exists, and
 * wires the click handlers. A download tap asks for storage permission, then either opens the coin
 * payment dialog or calls startDownload directly. startDownload hands the zip fetch to
 * FileDownloader with a DownloadStatusListener, which unzips the pack and later lets PackReadyTask
 * finish up. Those two helpers read and update this activity's fields: packDir, packName,
 * packTier, the button, the progress views and the shimmer. Which ad network is used comes from
 * the "GifNative" and "GifReward" preferences, and the rotation state is kept in further
 * preference keys.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.AppShimmerLayout;
import com.rensabex.artfontskeyboard.allview.DailogTitleView;
import com.rensabex.artfontskeyboard.allview.FontShowTextView;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;
import com.albelio.AdEligibility;

import app.common.AppUtils;
import app.config.StoragePaths;
import app.reward.RewardManager;
import app.theme.GifFragment;
import ads.AdManager;

import base.BaseActivity;

import downloader.CancelCallback;
import downloader.FileDownloader;
import downloader.DownloadProgress;
import downloader.PauseCallback;
import downloader.ProgressCallback;
import downloader.StartCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.bumptech.glide.Glide;

import com.albelio.PrefKeys;

/**
 * Screen for one gif sticker pack, picked from GifFragment.shownGifs by the "position" extra. The
 * download button's text is the screen's state: "Download", "Extracting...", "Done" or "Delete".
 * The click handler branches on that text, so these strings must match exactly wherever they are
 * set.
 */
public class DownloadGifStickerActivity extends BaseActivity {
    /**
     * Parent folder for all packs, from StoragePaths.getGifStickerFilePath(). It is assigned only
     * in startDownload and read by DownloadStatusListener and PackReadyTask to find the zip and
     * the extracted folder.
     */
    public File packDir;
    /**
     * Index into GifFragment.shownGifs taken from the "position" extra, defaulting to 0.
     */
    public int position;
    public RelativeLayout previewLayout, coinsLayout;
    /**
     * The zip is saved as packName + ".zip" under packDir and extracted into a folder of this
     * name. That folder's existence is what marks the pack as installed throughout these classes.
     */
    String packName;
    /**
     * Price tier read from the selected gif; it stays "free" if the lookup in onCreate throws.
     * RewardManager.isFree and toInt turn it into whether to charge and how many coins.
     */
    String packTier = "free";
    RewardManager coinHelper;
    /**
     * Shared editor for prefs. loadNativeAd and loadRewardAdAfterDownload stage their rotation
     * values here and then save them.
     */
    SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    AdManager adHelper;
    ImageView previewImage;
    ImageView coinIcon;
    TextView coinsText;
    /**
     * Held in a static field, so it refers to the button of whichever instance of this screen ran
     * onCreate last.
     */
    static FontShowTextView downloadButton;
    ImageView stickerRipple;
    ImageView shareRipple;
    ProgressBar progressBar;
    TextView progressLabel;
    /**
     * Started when download progress first appears, and stopped when the pack is done, deleted or
     * failed.
     */
    AppShimmerLayout shimmerLayout;

    /**
     * Shows a full-screen dialog with the user's coin balance and the price of packTier. Every way
     * out except a successful pay re-enables the download button, which the click handler disabled
     * before calling this.
     */
    private void showPaymentDialog() {
        Dialog dialog = new Dialog(DownloadGifStickerActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dimtransparent)));
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int wdw = displaymetrics.widthPixels;
        int hght = displaymetrics.heightPixels;
        // Sized to the display's full pixel width and height; the size is applied to the window
        // after show().
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = wdw;
        layoutParams.height = hght;
        dialog.setCancelable(true);
        // Cancelling the dialog, for example with back, re-enables the button so the user can tap
        // again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                downloadButton.setClickable(true);
            }
        });

        View dialogview = getLayoutInflater().inflate(R.layout.checkout_header, null, false);
        ImageButton payBtn = dialogview.findViewById(R.id.payBtn);
        ImageButton cancelBtn = dialogview.findViewById(R.id.paycanelBtn);
        DailogTitleView coin = dialogview.findViewById(R.id.totalcoin);
        DailogTitleView coinMessage = dialogview.findViewById(R.id.coinmsg);

       coin.setText(coinHelper.getMyCoin() + "");
        coinMessage.setText("You have to pay " + coinHelper.toInt(packTier) + " coins for \ndownload this gif sticker pack");
        dialog.setContentView(dialogview);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price is checked against the live balance at tap time: a tier worth 50
                // passes with 50 coins, while 49 coins opens the get-more dialog instead. No coins
                // are taken here; PackReadyTask deducts them after extraction.
                if (coinHelper.toInt(packTier) <= coinHelper.getMyCoin()) {
                    startDownload();
                } else {
                    coinHelper.showGetMoreDialog(DownloadGifStickerActivity.this, "Sorry! You have not enough coin\nTap to get more coins button");
                    downloadButton.setClickable(true);
                }
                // The dialog closes in both branches. After a successful pay the button stays
                // unclickable until the download callbacks re-enable it.
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                downloadButton.setClickable(true);
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Prepares full-screen ads before a download according to "GifReward": one network for
     * "admob", "fb" or "adx", two for "both" or "ad-fb", and all three for "tripple". Any other
     * value, including the "blank" default, prepares nothing. loadRewardAdAfterDownload later
     * calls the matching post method.
     */
    private void showRewardAd() {
        if(prefs.getString("GifReward", "blank").equals("admob")) {
            adHelper.scheduleAdmobFull(DownloadGifStickerActivity.this, DownloadGifStickerActivity.this);
        }else if(prefs.getString("GifReward", "blank").equals("fb")){
            adHelper.scheduleFacebookFull(DownloadGifStickerActivity.this,DownloadGifStickerActivity.this);
        }else if(prefs.getString("GifReward", "blank").equals("adx")){
            adHelper.scheduleAdxFull(DownloadGifStickerActivity.this, DownloadGifStickerActivity.this);
        }else if(prefs.getString("GifReward", "blank").equals("both")){
            adHelper.scheduleAdmobFull(DownloadGifStickerActivity.this, DownloadGifStickerActivity.this);
            adHelper.scheduleAdxFull(DownloadGifStickerActivity.this, DownloadGifStickerActivity.this);
        }else if(prefs.getString("GifReward", "blank").equals("ad-fb")){
            adHelper.scheduleAdmobFull(DownloadGifStickerActivity.this, DownloadGifStickerActivity.this);
            adHelper.scheduleFacebookFull(DownloadGifStickerActivity.this,DownloadGifStickerActivity.this);
        }else if(prefs.getString("GifReward", "blank").equals("tripple")){
            adHelper.scheduleAdxFull(DownloadGifStickerActivity.this, DownloadGifStickerActivity.this);
            adHelper.scheduleAdmobFull(DownloadGifStickerActivity.this, DownloadGifStickerActivity.this);
            adHelper.scheduleFacebookFull(DownloadGifStickerActivity.this,DownloadGifStickerActivity.this);
        }
    }


    /**
     * Fills adCon with a native ad chosen by the "GifNative" preference, or hides adCon when the
     * value is unset or unknown. Single-network values return at once without touching the editor.
     * "both" and "ad-fb" flip "GifNativeAds" so the next screen uses the other network, and
     * "tripple" steps "GifNativeAdsData" through its three values.
     */
    private void loadNativeAd(RelativeLayout adCon) {
        if (prefs.getString("GifNative", "blank").equals("admob")) {
            adHelper.showAdmobNative(getApplicationContext(), this, adCon, false);
            return;
        } else if (prefs.getString("GifNative", "blank").equals("fb")) {
            adHelper.showFacebookNative(getApplicationContext(), this, adCon);
            return;
        } else if (prefs.getString("GifNative", "blank").equals("adx")) {
            adHelper.showAdxNative(getApplicationContext(), this, adCon, false);
            return;
        } else if (prefs.getString("GifNative", "blank").equals("both")) {
            // alternate between the two networks on each load
            if (!prefs.getBoolean("GifNativeAds", true)) {
                adHelper.showAdxNative(getApplicationContext(), this, adCon, false);
                prefsEditor.putBoolean("GifNativeAds", true);

            } else {
                adHelper.showAdmobNative(getApplicationContext(), this, adCon, false);
                prefsEditor.putBoolean("GifNativeAds", false);
            }
        } else if (prefs.getString("GifNative", "blank").equals("ad-fb")) {
            // Same toggle as above with fb in place of adx: with the default true, admob comes
            // first and fb next.
            if (!prefs.getBoolean("GifNativeAds", true)) {
                adHelper.showFacebookNative(getApplicationContext(), this, adCon);
                prefsEditor.putBoolean("GifNativeAds", true);
            } else {
                adHelper.showAdmobNative(getApplicationContext(), this, adCon, false);
                prefsEditor.putBoolean("GifNativeAds", false);
            }
        }else if (prefs.getString("GifNative", "blank").equals("tripple")) {
            // cycle admob -> adx -> fb
            if (prefs.getString("GifNativeAdsData", "admob").equals("admob")) {
                // The next value is stored before the ad call. A stored value matching none of the
                // three branches shows no ad, but the editor still saves.
                prefsEditor.putString("GifNativeAdsData","adx");
                adHelper.showAdmobNative(getApplicationContext(), this, adCon, false);
            } else if (prefs.getString("GifNativeAdsData", "admob").equals("adx")) {
                prefsEditor.putString("GifNativeAdsData","fb");
                adHelper.showAdxNative(getApplicationContext(), this, adCon, false);
            } else   if (prefs.getString("GifNativeAdsData", "admob").equals("fb")) {
                prefsEditor.putString("GifNativeAdsData","admob");
                adHelper.showFacebookNative(getApplicationContext(), this, adCon);
            }
            prefsEditor.apply();
            prefsEditor.commit();
            return;
        } else {
            adCon.setVisibility(View.GONE);
            return;
        }
        // Reached only from the "both" and "ad-fb" branches, which fall through here to persist
        // their toggled flag.
        prefsEditor.commit();
        prefsEditor.apply();
    }

    /**
     * Posts the full-screen ad task after a download, matching showRewardAd's networks. Single
     * values post that network's task. "both" and "ad-fb" alternate via "GifRewardAds", with admob
     * first since the flag defaults to true, and "tripple" cycles "GifRewardAdsData" from admob to
     * adx to fb. Unset or unknown values return without posting or saving.
     */
    final void loadRewardAdAfterDownload() {
        if(prefs.getString("GifReward", "blank").equals("admob")) {
            adHelper.postAdmobFullTask();
            return;
        }else if(prefs.getString("GifReward", "blank").equals("fb")){
            adHelper.postFacebookFullTask();
            return;
        }else if(prefs.getString("GifReward", "blank").equals("adx")){
            adHelper.postAdxFullTask();
            return;
        }else if(prefs.getString("GifReward", "blank").equals("both")){
            if (!prefs.getBoolean("GifRewardAds", true)) {
                adHelper.postAdxFullTask();
                prefsEditor.putBoolean("GifRewardAds", true);
            } else {
                adHelper.postAdmobFullTask();
                prefsEditor.putBoolean("GifRewardAds", false);
            }
        }else if(prefs.getString("GifReward", "blank").equals("ad-fb")){
            if (!prefs.getBoolean("GifRewardAds", true)) {
                adHelper.postFacebookFullTask();
                prefsEditor.putBoolean("GifRewardAds", true);
            } else {
                adHelper.postAdmobFullTask();
                prefsEditor.putBoolean("GifRewardAds", false);
            }
        }else if(prefs.getString("GifReward", "blank").equals("tripple")){
            if (prefs.getString("GifRewardAdsData", "admob").equals("admob")) {
                adHelper.postAdmobFullTask();
                prefsEditor.putString("GifRewardAdsData","adx");
            } else if (prefs.getString("GifRewardAdsData", "admob").equals("adx")) {
                adHelper.postAdxFullTask();
                prefsEditor.putString("GifRewardAdsData","fb");
            } else   if (prefs.getString("GifRewardAdsData", "admob").equals("fb")) {
                adHelper.postFacebookFullTask();
                prefsEditor.putString("GifRewardAdsData","admob");
            }
        } else {
            return;
        }
        // Only the alternating and cycling branches get here, to save their updated state.
        prefsEditor.commit();
        prefsEditor.apply();
    }

    /**
     * Finishes directly; the superclass back handling is not called.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sets up the screen for the pack at the "position" extra, or finishes at once when
     * GifFragment.shownGifs is empty. Orientation is left unspecified only on API level 26 and
     * locked to portrait on every other level.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_download_gif);


        // prefs, the editor and adHelper must exist before loadNativeAd, which reads and writes
        // them.
        this.prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        coinHelper = new RewardManager(getApplicationContext());
        prefsEditor = prefs.edit();
        adHelper = new AdManager(getApplicationContext());
        final RelativeLayout adCon = findViewById(R.id.adnative);
        loadNativeAd(adCon);
        previewImage = findViewById(R.id.img_preview);
        coinIcon = findViewById(R.id.coin_icon);
        coinsText = findViewById(R.id.tv_coins);
        coinsLayout = findViewById(R.id.lay_coins);
        downloadButton = findViewById(R.id.button_download);
        stickerRipple = findViewById(R.id.sticker_ripple_lay);
        shareRipple = findViewById(R.id.share_ripple_lay);
        previewLayout = findViewById(R.id.lay_preview);
        progressBar = findViewById(R.id.customProgress);
        progressLabel = findViewById(R.id.txt_down_lbl);
        shimmerLayout = findViewById(R.id.lay_download);
        // The screen starts idle: shimmer off and button tappable until a download begins.
        shimmerLayout.stopShimmer();
        downloadButton.setClickable(true);
        if ((GifFragment.shownGifs.size() > 0)) {
            // An out-of-range position makes get() throw inside the try below. The error is
            // swallowed, packName stays null, packTier stays "free", and neither "Download" nor
            // "Delete" is set.
            position = getIntent().getIntExtra("position", 0);
            try {
                packTier = GifFragment.shownGifs.get(position).getTier();
                packName = GifFragment.shownGifs.get(position).getPackName();
                String destinationPath = StoragePaths.getGifStickerFilePath() + "/" + packName;
                // With coins enabled, the tier is shown upper-cased with a trailing space, and the
                // coin icon is hidden for free tiers.
                if (coinHelper.isCoinConcept()) {
                    coinsLayout.setVisibility(View.VISIBLE);
                    coinsText.setText(packTier.toUpperCase() + " ");
                    if (RewardManager.isFree(packTier)) {
                        coinIcon.setVisibility(View.GONE);
                    } else {
                        coinIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    coinsLayout.setVisibility(View.GONE);
                }
                // An existing extracted folder means the pack is installed, so the button starts
                // in the "Delete" state with the delete background.
                File file = new File(destinationPath);

                if (!file.exists()) {
                    downloadButton.setText("Download");
                } else {
                    downloadButton.setText("Delete");
                    downloadButton.setBackground(getResources().getDrawable(R.drawable.stk_del_btn));

                }
            } catch (Exception EX) {
            }
            // Tapping the sticker ripple only closes the screen.
            stickerRipple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadGifStickerActivity.this.finish();
                }
            });
            try {
                // Glide shows load_gif_big until the pack's preview URL has loaded; any exception
                // here is swallowed.
                Glide.with(this).load(GifFragment.shownGifs.get(position).getPreviewUrl()).placeholder(R.drawable.load_gif_big).into(previewImage);
            } catch (Exception qq) {
            }
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    // Every branch needs a connection, even "Done" and "Delete", which act only on
                    // local state and files. The button is disabled first, so repeat taps do
                    // nothing until a branch or a callback re-enables it.
                    if (AppUtils.isNetworkAvailable(DownloadGifStickerActivity.this)) {
                        downloadButton.setClickable(false);
                        // "Done" only turns into "Delete" with the delete background, so a second
                        // tap removes the pack.
                        if (downloadButton.getText().equals("Done")) {
                            try {
                                downloadButton.setClickable(true);
                                downloadButton.setText("Delete");
                                downloadButton.setBackground(getResources().getDrawable(R.drawable.stk_del_btn));
                            } catch (Exception e) {
                                DownloadGifStickerActivity.this.finish();
                            }
                        } else if (downloadButton.getText().equals("Delete")) {
                            // Removes the extracted folder; deletePack also resets the button to
                            // "Download".
                            deletePack(new File(StoragePaths.getGifStickerFilePath() + "/" + packName));
                        } else if (downloadButton.getText().equals("Extracting...")) {
                        } else {
                            // Any other text, normally "Download", asks for storage permission
                            // first. "Extracting..." matches the empty branch above, so taps do
                            // nothing while the button stays disabled.
                            try {
                                PermissionDialogHelper.requestPermission(DownloadGifStickerActivity.this, new PermissionDialogHelper.PermissionResultCallback() {
                                    @Override
                                    public void onPermissionGranted() {
                                        // The connection is checked again after the permission
                                        // step. A paid tier with coins enabled goes through
                                        // showPaymentDialog; every other case downloads straight
                                        // away.
                                        if (AdEligibility.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext())) {
                                            if (coinHelper.isCoinConcept() && !RewardManager.isFree(packTier)) {
                                                showPaymentDialog();
                                            } else {
                                                startDownload();
                                            }
                                        } else {
                                            downloadButton.setClickable(true);
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // This result callback only re-enables the button, whatever
                                    // the never-ask-again value is.
                                    @Override
                                    public void onPermissionResult(boolean showNeverAskAgainPrompt) {
                                        downloadButton.setClickable(true);
                                    }
                                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                            } catch (Exception e) {
                                Toast.makeText(DownloadGifStickerActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        downloadButton.setClickable(true);
                        Toast.makeText(DownloadGifStickerActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            shareRipple.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    // Captures the preview area through its drawing cache and copies the bitmap
                    // before the cache is turned off.
                    previewLayout.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(previewLayout.getDrawingCache());
                    previewLayout.setDrawingCacheEnabled(false);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    String shareSub = getString(R.string.share_text);
                    // The share text is the app's share string followed by a store link built from
                    // this package's name.
                    shareSub += "\nhttps://play.google.com/store/apps/details?id=" + getPackageName()
                            + "\n";
                    share.putExtra(Intent.EXTRA_TEXT, shareSub);
                    // The stream is the content URI from saveShareImage, which is null when saving
                    // the image failed.
                    share.putExtra(Intent.EXTRA_STREAM, saveShareImage(bitmap));
                    share.setType("image/*");
                    Intent cm = Intent.createChooser(share, "Share via");
                    // FLAG_ACTIVITY_NEW_TASK is set on the chooser intent; the inner share intent
                    // keeps its own flags.
                    cm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(cm);
                }
            });

        } else {
            finish();
        }
    }

    /**
     * Removes a pack folder or file and resets the screen to the "Download" state. For a
     * directory, deleteRecursively already removes the folder itself, so the following delete()
     * just returns false; for a plain file, delete() does the removal. The toast and reset happen
     * whether or not anything was actually deleted.
     */
    public void deletePack(File file) {
        try {
            if (file.isDirectory()) {
                deleteRecursively(file);
            }
            file.delete();
            Toast.makeText(this, "Delete Successfull..", Toast.LENGTH_SHORT).show();
            downloadButton.setText("Download");
            shimmerLayout.stopShimmer();
            downloadButton.setBackground(getResources().getDrawable(R.drawable.stk_down_btn));
            downloadButton.setClickable(true);
        } catch (Exception ex) {
            Log.v("Exception :", ex.getMessage());
        }
    }

    /**
     * Fetches the selected pack's zip into packDir. The progress callback drives the bar, and
     * DownloadStatusListener handles completion and errors. Nothing starts when a folder named
     * packName already exists under packDir. It is called from the permission callback or from the
     * payment dialog after the coin check.
     */
    public void startDownload() {
        // Creates the parent folder if needed. packDir must be set here before any listener below
        // reads it.
        packDir = new File(StoragePaths.getGifStickerFilePath() + "/");
        if (!packDir.exists()) {
            packDir.mkdirs();
        }
        try {
            File zipFile = new File(packName + ".zip");
            if (!zipFile.exists()) {
                File extractFile = new File(packDir.getAbsolutePath() + File.separator + packName);
                if (!extractFile.exists()) {
                    String downloadUrl = GifFragment.shownGifs.get(position).getDownloadUrl();
                    String outputDir = packDir.getAbsolutePath();
                    String outFileName = packName + ".zip";
                    // Full-screen ads are prepared before the transfer begins;
                    // loadRewardAdAfterDownload uses them afterwards.
                    showRewardAd();
                    // The cancel, pause and start callbacks are empty; only progress and the final
                    // DownloadStatusListener update the screen.
                    FileDownloader.download(downloadUrl, outputDir, outFileName).build()  .setOnCancelListener(new CancelCallback() {
                                @Override
                                public void onCancel() {
                                }
                            }).setOnPauseListener(new PauseCallback() {
                                @Override
                                public void onPause() {
                                }
                            }).setOnStartOrResumeListener(new StartCallback() {
                                @Override
                                public void onStart() {
                                }
                            }).setOnProgressListener(new ProgressCallback() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public void onProgress(DownloadProgress progress) {
                            // Once the extracted folder exists, further progress events only set
                            // the "Done" state.
                            File gifFile = new File(packDir.getAbsolutePath() + File.separator + packName);
                            if (!gifFile.exists()) {
                                // On the first event, the progress bar, its label and the shimmer
                                // appear, and the button is hidden.
                                if (progressBar.getVisibility() == View.GONE) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressLabel.setVisibility(View.VISIBLE);
                                    shimmerLayout.startShimmer();
                                    downloadButton.setVisibility(View.GONE);
                                }
                                int prog = Integer.valueOf((int) progress.currentBytes).intValue();
                                int t = Integer.valueOf((int) progress.totalBytes).intValue();
                                // Byte counts are narrowed to int, then turned into a percent. For
                                // example, 3,000,000 of 12,000,000 gives 300,000,000 / 12,000,000
                                // = 25.0, which is set as 25.
                                int downProgress = (int) (prog * 100.0f / t);
                                progressBar.setProgress(downProgress);
                                // At 100 percent the bar and label hide, and the button comes back
                                // as "Extracting..." while DownloadStatusListener unzips.
                                if (downProgress == 100) {
                                    progressBar.setVisibility(View.GONE);
                                    progressLabel.setVisibility(View.GONE);
                                    downloadButton.setVisibility(View.VISIBLE);
                                    downloadButton.setText("Extracting...");
                                }
                                return;
                            }
                            downloadButton.setClickable(true);
                            downloadButton.setText("Done");
                            downloadButton.setBackground(getResources().getDrawable(R.drawable.stk_done_btn));
                        }
                    }).start(new DownloadStatusListener(this));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, removing children before their directory, since a non-empty directory
     * cannot be deleted. The result of each delete is ignored.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the bitmap as a PNG to Share_Image.png in the app's external pictures folder,
     * replacing the previous share image. It returns a FileProvider URI under this package's
     * ".provider" authority. On an IOException the URI stays null. The quality value 90 has no
     * effect, because PNG is lossless.
     */
    public Uri saveShareImage(Bitmap bm) {
        Uri bmpUri = null;
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Share_Image.png");
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        } catch (IOException ex) {
        }
        return bmpUri;
    }

    @Override
    public void onDestroy() {
        // Glide's requests for this activity are torn down only when the screen is finishing, not
        // when it is merely destroyed for recreation.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }
}
