/*
 * Shows one online sticker pack, chosen by the "position" extra from
 * OnlineStickerFragment.visibleStickers, and lets the user download, share or delete it. The text
 * of downloadButton acts as the screen's state: "Download", "Extracting...", "Done" and "Delete"
 * each send a click down a different path. A download click passes through a storage permission
 * request and, for paid packs in coin mode, a payment dialog. It then reaches startDownload, whose
 * result goes to DownloadCallback and later PostDownloadTask. Shared preferences choose the ad
 * network for native and full-screen ads, and the alternating modes store their next choice there
 * between calls.
 */
package com.rensabex.artfontskeyboard.allactivity;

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
import app.theme.OnlineStickerFragment;

import ads.AdManager;

import base.BaseActivity;

import com.bumptech.glide.Glide;

import downloader.PauseCallback;
import downloader.ProgressCallback;
import downloader.CancelCallback;
import downloader.FileDownloader;
import downloader.DownloadProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.albelio.PrefKeys;

public class DownloadStickerActivity extends BaseActivity {
    public RelativeLayout previewLayout;
    /**
     * Root folder for all packs; a pack unpacks to stickerDir/packName from the archive
     * stickerDir/packName.zip. It is null until startDownload assigns it, and DownloadCallback and
     * PostDownloadTask read it afterwards.
     */
    public File stickerDir;
    /**
     * Index into OnlineStickerFragment.visibleStickers, taken from the "position" intent extra
     * with 0 as the default.
     */
    public int position;
    public RelativeLayout coinsLayout;
    /**
     * The download button of this screen; every callback reaching it through an instance updates
     * the button of that instance.
     */
    FontShowTextView downloadButton;
    /**
     * Settings file PrefKeys.PREFS_NAME, which holds the ad network modes and the rotation state
     * the ad methods read and write.
     */
    private SharedPreferences preferences;
    /**
     * One editor shared by the ad methods; each mode that changes rotation state writes it out
     * immediately.
     */
    SharedPreferences.Editor prefsEditor;
    TextView downloadLabel;
    ProgressBar progressBar;
    ImageView previewImage, coinIcon;
    AppShimmerLayout downloadShimmer;
    /**
     * Name of the pack from its list entry; it is also the folder name and the archive base name
     * under stickerDir.
     */
    String packName;
    /**
     * Price string of the pack; RewardManager.isFree decides whether coins are needed and toInt
     * gives the amount. It stays "free" until onCreate reads the entry.
     */
    String packTier = "free";
    TextView coinsText;
    ImageView backButton, shareButton;
    /**
     * Created in onCreate; every ad method goes through it, so none of them can run before that
     * point.
     */
    AdManager adManager;
    /**
     * Holds the coin balance used by the payment dialog and charged by PostDownloadTask after a
     * paid download.
     */
    RewardManager coinManager;

    /**
     * Asks the user to pay the pack's coin price before downloading. Every exit that does not
     * start a download (cancelling, the cancel button, too few coins) makes downloadButton
     * clickable again, because the click handler disabled it.
     */
    private void showCoinDialog() {
        Dialog coinDialog = new Dialog(this);
        coinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dimtransparent)));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The dialog is sized to the full display; these params are applied at the end, after
        // show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = width;
        lp.height = height;
        coinDialog.setCancelable(true);
        coinDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                downloadButton.setClickable(true);
            }
        });
        View dialogView = getLayoutInflater().inflate(R.layout.checkout_header, null, false);
        ImageButton payBtn = dialogView.findViewById(R.id.payBtn);
        ImageButton cancelBtn = dialogView.findViewById(R.id.paycanelBtn);
        TextView totalCoin = (DailogTitleView) dialogView.findViewById(R.id.totalcoin);
        TextView coinMsg = (DailogTitleView) dialogView.findViewById(R.id.coinmsg);
        totalCoin.setText(coinManager.getMyCoin() + "");
        // The cost shown is toInt(packTier), the same amount that is checked below and charged
        // after extraction.
        coinMsg.setText("You have to pay " + coinManager.toInt(packTier) + " coins for \ndownload this sticker pack");
        coinDialog.setContentView(dialogView);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pack is affordable when price ≤ balance: a price of 20 with a balance of 25
                // starts the download, while a price of 30 opens the get-more dialog. No coins are
                // taken here; PostDownloadTask deducts them once extraction finishes.
                if (coinManager.toInt(packTier) <= coinManager.getMyCoin()) {
                    startDownload();
                } else {
                    coinManager.showGetMoreDialog(DownloadStickerActivity.this, "Sorry! You have not enough coin\nTap to get more coins button");
                    downloadButton.setClickable(true);
                }
                // The dialog closes whichever branch ran.
                coinDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coinDialog.dismiss();
                downloadButton.setClickable(true);
            }
        });
        coinDialog.show();
        coinDialog.getWindow().setAttributes(lp);
    }

    /**
     * Prepares full-screen ads for the networks named by the "StickerReward" preference when a
     * download starts. "both", "ad-fb" and "tripple" prepare two or three networks, matching those
     * loadRewardAds chooses among later. A missing value reads as "blank" and matches no branch,
     * so nothing is prepared.
     */
    private void showRewardAds() {
        if (preferences.getString("StickerReward", "blank").equals("admob")) {
            adManager.scheduleAdmobFull(this, this);
        } else if (preferences.getString("StickerReward", "blank").equals("fb")) {
            adManager.scheduleFacebookFull(this, this);
        } else if (preferences.getString("StickerReward", "blank").equals("adx")) {
            adManager.scheduleAdxFull(this, this);
        } else if (preferences.getString("StickerReward", "blank").equals("both")) {
            adManager.scheduleAdmobFull(this, this);
            adManager.scheduleAdxFull(this, this);
        } else if (preferences.getString("StickerReward", "blank").equals("ad-fb")) {
            adManager.scheduleAdmobFull(this, this);
            adManager.scheduleFacebookFull(this, this);
        } else if (preferences.getString("StickerReward", "blank").equals("tripple")) {
            adManager.scheduleAdxFull(this, this);
            adManager.scheduleAdmobFull(this, this);
            adManager.scheduleFacebookFull(this, this);
        }
    }

    /**
     * Fills adsLayout with a native ad from the network named by "StickerNative"; any other value
     * hides the layout.
     */
    private void loadNativeAds(final RelativeLayout adsLayout) {
        if (preferences.getString("StickerNative", "blank").equals("admob")) {
            adManager.showAdmobNative(getApplicationContext(), this, adsLayout, false);
        } else if (preferences.getString("StickerNative", "blank").equals("fb")) {
            adManager.showFacebookNative(getApplicationContext(), this, adsLayout);
        } else if (preferences.getString("StickerNative", "blank").equals("adx")) {
            adManager.showAdxNative(getApplicationContext(), this, adsLayout, false);
        } else if (preferences.getString("StickerNative", "blank").equals("both")) {
            // Alternates using the "StickerNativeAds" flag: it defaults to true, so the first call
            // shows the "admob" ad and stores false, and the next shows "adx" and stores true.
            if (!preferences.getBoolean("StickerNativeAds", true)) {
                adManager.showAdxNative(getApplicationContext(), this, adsLayout, false);
                prefsEditor.putBoolean("StickerNativeAds", true);
            } else {
                adManager.showAdmobNative(getApplicationContext(), this, adsLayout, false);
                prefsEditor.putBoolean("StickerNativeAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (preferences.getString("StickerNative", "blank").equals("ad-fb")) {
            // Same alternation as above, this time between the "admob" and "fb" native ads.
            if (!preferences.getBoolean("StickerNativeAds", true)) {
                adManager.showFacebookNative(getApplicationContext(), this, adsLayout);
                prefsEditor.putBoolean("StickerNativeAds", true);
            } else {
                adManager.showAdmobNative(getApplicationContext(), this, adsLayout, false);
                prefsEditor.putBoolean("StickerNativeAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (preferences.getString("StickerNative", "blank").equals("tripple")) {
            // rotates admob -> adx -> fb on each call
            if (preferences.getString("StickerNativeAdsData", "admob").equals("admob")) {
                // The next network in the rotation is stored before the current ad is requested.
                prefsEditor.putString("StickerNativeAdsData", "adx");
                adManager.showAdmobNative(getApplicationContext(), this, adsLayout, false);
            } else if (preferences.getString("StickerNativeAdsData", "admob").equals("adx")) {
                prefsEditor.putString("StickerNativeAdsData", "fb");
                adManager.showAdxNative(getApplicationContext(), this, adsLayout, false);
            } else if (preferences.getString("StickerNativeAdsData", "admob").equals("fb")) {
                prefsEditor.putString("StickerNativeAdsData", "admob");
                adManager.showFacebookNative(getApplicationContext(), this, adsLayout);
            }
            prefsEditor.apply();
            prefsEditor.commit();
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the full-screen ad task for the network named by "StickerReward". DownloadCallback
     * calls it on errors, and PostDownloadTask calls it after a free pack is extracted. The
     * two-network modes alternate on the "StickerRewardAds" flag, starting with "admob" because
     * the flag defaults to true. Unknown modes do nothing.
     */
    final void loadRewardAds() {
        if (preferences.getString("StickerReward", "blank").equals("admob")) {
            adManager.postAdmobFullTask();
        } else if (preferences.getString("StickerReward", "blank").equals("fb")) {
            adManager.postFacebookFullTask();
        } else if (preferences.getString("StickerReward", "blank").equals("adx")) {
            adManager.postAdxFullTask();
        } else if (preferences.getString("StickerReward", "blank").equals("both")) {
            if (!preferences.getBoolean("StickerRewardAds", true)) {
                adManager.postAdxFullTask();
                prefsEditor.putBoolean("StickerRewardAds", true);
            } else {
                adManager.postAdmobFullTask();
                prefsEditor.putBoolean("StickerRewardAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (preferences.getString("StickerReward", "blank").equals("ad-fb")) {
            if (!preferences.getBoolean("StickerRewardAds", true)) {
                adManager.postFacebookFullTask();
                prefsEditor.putBoolean("StickerRewardAds", true);
            } else {
                adManager.postAdmobFullTask();
                prefsEditor.putBoolean("StickerRewardAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (preferences.getString("StickerReward", "blank").equals("tripple")) {
            // rotates admob -> adx -> fb on each call
            if (preferences.getString("StickerRewardAdsData", "admob").equals("admob")) {
                // Starting from the default "admob", three calls post admob, adx and fb in turn,
                // then the cycle repeats.
                adManager.postAdmobFullTask();
                prefsEditor.putString("StickerRewardAdsData", "adx");
            } else if (preferences.getString("StickerRewardAdsData", "admob").equals("adx")) {
                adManager.postAdxFullTask();
                prefsEditor.putString("StickerRewardAdsData", "fb");
            } else if (preferences.getString("StickerRewardAdsData", "admob").equals("fb")) {
                adManager.postFacebookFullTask();
                prefsEditor.putString("StickerRewardAdsData", "admob");
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

    /**
     * Overloads Context.deleteFile(String) with a File parameter rather than replacing it. Removes
     * a downloaded pack, emptying a folder first through deleteRecursive, then returns the button
     * to the "Download" state. Exceptions are only logged and leave the button as it was.
     */
    public void deleteFile(File file) {
        try {
            if (file.isDirectory())
                deleteRecursive(file);
            // For a directory this deletes the already emptied folder again; for a plain file it
            // is the only deletion.
            file.delete();
            Toast.makeText(this, "Delete Successfull..", Toast.LENGTH_SHORT).show();
            downloadButton.setText("Download");
            downloadShimmer.startShimmerAnimation();
            downloadButton.setBackground(getResources().getDrawable(R.drawable.stk_down_btn));
            downloadButton.setClickable(true);
        } catch (Exception e) {
            Log.v("Exception :", e.getMessage());
        }
    }

    /**
     * Creates the sticker root if needed and downloads the pack's zip into it, unless the pack is
     * already present. The progress listener drives the bar, and DownloadCallback handles
     * completion or error. Exceptions during setup are caught and dropped.
     */
    public void startDownload() {
        // DownloadCallback and PostDownloadTask read this later, so it has to be assigned before
        // the download starts.
        stickerDir = new File(StoragePaths.getStickerFilePath() + "/");
        if (!stickerDir.exists())
            stickerDir.mkdirs();
        try {
            // Downloads only when neither the archive nor the extracted folder exists.
            if (!new File(packName + ".zip").exists()
                    && !new File(stickerDir.getAbsolutePath() + File.separator + packName).exists()) {
                // The URL comes from the same visibleStickers entry that onCreate used for
                // packName.
                String downloadUrl = OnlineStickerFragment.visibleStickers.get(position).getDownloadUrl();
                String downloadPath = this.stickerDir.getAbsolutePath();
                String mFileName = packName + ".zip";
                // Full-screen ads are prepared when the download starts so that loadRewardAds can
                // post one when it ends.
                showRewardAds();
                FileDownloader.download(downloadUrl, downloadPath, mFileName).build()
                        .setOnCancelListener(new CancelCallback() {
                            @Override
                            public void onCancel() {

                            }
                        }).setOnPauseListener(new PauseCallback() {
                    @Override
                    public void onPause() {

                    }
                }).setOnStartOrResumeListener(new downloader.StartCallback() {
                    @Override
                    public void onStart() {

                    }
                }).setOnProgressListener(new ProgressCallback() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onProgress(DownloadProgress progress) {
                        // Once the extracted folder exists the pack counts as done, and progress
                        // events only restore the "Done" button.
                        if (!new File(stickerDir.getAbsolutePath() + File.separator + packName).exists()) {
                            // The bar replaces the button on the first progress event; later
                            // events only update its value.
                            if (progressBar.getVisibility() == View.GONE) {
                                progressBar.setVisibility(View.VISIBLE);
                                downloadLabel.setVisibility(View.VISIBLE);
                                downloadShimmer.stopShimmerAnimation();
                                downloadButton.setVisibility(View.GONE);
                            }
                            // Percentage of bytes received: 512 of 2048 bytes gives 512 * 100 /
                            // 2048 = 25. Both counts are narrowed to int before dividing.
                            final int per = (int) ((int) progress.currentBytes * 100.0F / (int) progress.totalBytes);
                            progressBar.setProgress(per);
                            // At 100% the bar gives way to the "Extracting..." button until
                            // DownloadCallback and PostDownloadTask finish.
                            if (per == 100) {
                                progressBar.setVisibility(View.GONE);
                                downloadLabel.setVisibility(View.GONE);
                                downloadButton.setVisibility(View.VISIBLE);
                                downloadButton.setText("Extracting...");
                            }
                        } else {
                            downloadButton.setClickable(true);
                            downloadButton.setText("Done");
                            downloadButton.setBackground(getResources().getDrawable(R.drawable.stk_done_btn));
                        }
                    }
                }).start(new DownloadCallback(this));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes children depth-first and then the entry itself, since File.delete removes only empty
     * directories.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        fileOrDirectory.delete();
    }


    /**
     * Writes the bitmap as Share_Image.png in the app's external Pictures folder, replacing any
     * earlier file, and returns a content URI from the FileProvider with authority
     * <package>.provider. Returns null if writing throws an IOException.
     */
    public Uri saveShareImage(Bitmap image) {
        Uri uri = null;
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    File.separator + "Share_Image.png");
            FileOutputStream out = new FileOutputStream(file);
            // The quality argument has no effect for PNG, which is lossless.
            image.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            uri = FileProvider.getUriForFile(this, getApplicationContext()
                    .getPackageName() + ".provider", file);
        } catch (IOException e) {
            uri = null;
        }
        return uri;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sets up the layout, preferences, coin and ad managers and all views, then configures the
     * screen from the selected pack. If visibleStickers is empty, the activity finishes straight
     * away.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation stays unspecified only on API 26 (O); every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_download_sticker);
        preferences = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        coinManager = new RewardManager(getApplicationContext());
        prefsEditor = preferences.edit();
        adManager = new AdManager(getApplicationContext());
        // Requested before the views are looked up; it needs preferences, prefsEditor and
        // adManager from the lines above.
        loadNativeAds((RelativeLayout) findViewById(R.id.adnative));
        previewImage = findViewById(R.id.img_preview);
        coinIcon = findViewById(R.id.coin_icon);
        coinsText = findViewById(R.id.tv_coins);
        downloadButton = findViewById(R.id.button_download);
        backButton = findViewById(R.id.iv_sticker_back);
        shareButton = findViewById(R.id.iv_share);
        previewLayout = findViewById(R.id.lay_preview);
        coinsLayout = findViewById(R.id.lay_coins);
        progressBar = findViewById(R.id.customProgress);
        downloadLabel = findViewById(R.id.txt_down_lbl);
        downloadShimmer = findViewById(R.id.lay_download);
        downloadShimmer.startShimmerAnimation();
        downloadButton.setClickable(true);
        // visibleStickers is a static list held by OnlineStickerFragment; without entries there is
        // nothing to show.
        if (OnlineStickerFragment.visibleStickers.size() > 0) {
            position = getIntent().getIntExtra("position", 0);
            try {
                packTier = OnlineStickerFragment.visibleStickers.get(position).getPrice();
                packName = OnlineStickerFragment.visibleStickers.get(position).getName();
                // Same path as stickerDir/packName after a download; whether it exists decides if
                // the screen opens on "Download" or "Delete".
                StringBuilder builder = new StringBuilder()
                        .append(StoragePaths.getStickerFilePath())
                        .append("/" + packName);
                if (coinManager.isCoinConcept()) {
                    coinsLayout.setVisibility(View.VISIBLE);
                    // Shows the price in upper case with a trailing space, e.g. "free" becomes
                    // "FREE "; the coin icon appears only for packs that are not free.
                    coinsText.setText(packTier.toUpperCase() + " ");
                    if (RewardManager.isFree(packTier)) {
                        coinIcon.setVisibility(View.GONE);
                    } else {
                        coinIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    coinsLayout.setVisibility(View.GONE);
                }
                if (!new File(builder.toString()).exists()) {
                    downloadButton.setText("Download");
                } else {
                    downloadButton.setText("Delete");
                    downloadButton.setBackground(getResources().getDrawable(R.drawable.stk_del_btn));
                }
            } catch (Exception e) {
            }
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            try {
                // Loads the preview image, showing a placeholder until it arrives; failures are
                // dropped.
                Glide.with(this)
                        .load(OnlineStickerFragment.visibleStickers.get(position).getPreviewUrl())
                        .placeholder(R.drawable.load_stk_big)
                        .into(previewImage);
            } catch (Exception e) {
            }
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    // Every click first needs a network connection. The button is disabled while a
                    // click is handled, and the branches below or the download callbacks make it
                    // clickable again.
                    if (AppUtils.isNetworkAvailable(DownloadStickerActivity.this)) {
                        downloadButton.setClickable(false);
                        // "Done" turns into "Delete", so a second tap removes the pack.
                        if (downloadButton.getText().equals("Done")) {
                            try {
                                downloadButton.setClickable(true);
                                downloadButton.setText("Delete");
                                downloadButton.setBackground(getResources().getDrawable(R.drawable.stk_del_btn));
                            } catch (
                                    Exception e) {
                                finish();
                            }
                        } else if (downloadButton.getText().equals("Delete")) {
                            // Same folder that extraction creates, built from the sticker path and
                            // packName.
                            deleteFile(new File(StoragePaths.getStickerFilePath() + "/" + packName));
                        } else if (downloadButton.getText().equals("Extracting...")) {
                            // extraction in progress, ignore the tap
                        } else {
                            try {
                                // A download needs the storage read and write permissions; if they
                                // are refused, the button becomes clickable again.
                                PermissionDialogHelper.requestPermission(DownloadStickerActivity.this, new PermissionDialogHelper.PermissionResultCallback() {
                                            @Override
                                            public void onPermissionResult(boolean isGranted) {
                                                if (!isGranted) {
                                                    downloadButton.setClickable(true);
                                                }
                                            }

                                            @Override
                                            public void onPermissionGranted() {
                                                // Network is checked again after the permission
                                                // prompt, which may have taken time.
                                                if (AdEligibility
                                                        .getInstance(getApplicationContext())
                                                        .isNetworkAvailable(getApplicationContext())) {
                                                    // Paid packs in coin mode go through showCoinDialog;
                                                    // free packs, and every pack when the coin concept
                                                    // is off, download at once.
                                                    if (coinManager.isCoinConcept()) {
                                                        if (!coinManager.isFree(packTier)) {
                                                            showCoinDialog();
                                                        } else {
                                                            startDownload();
                                                        }
                                                    } else {
                                                        startDownload();
                                                    }
                                                } else {
                                                    downloadButton.setClickable(true);
                                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        },
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE});

                            } catch (Exception e) {
                                Toast.makeText(DownloadStickerActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        downloadButton.setClickable(true);
                        Toast.makeText(DownloadStickerActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    // Captures the preview layout as a bitmap through its drawing cache, which is
                    // turned on only for this capture.
                    previewLayout.setDrawingCacheEnabled(true);
                    Bitmap bmpText = Bitmap.createBitmap(previewLayout.getDrawingCache());
                    previewLayout.setDrawingCacheEnabled(false);
                    Uri bmpUri = saveShareImage(bmpText);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    String title = getString(R.string.share_text);
                    // The share text is the share_text string followed by a store link built from
                    // this app's package name.
                    String Body = "\nhttps://play.google.com/store/apps/details?id="
                            + getPackageName() + "\n";
                    i.putExtra(Intent.EXTRA_TEXT, title + Body);
                    i.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    i.setType("image/*");
                    Intent chooser = Intent.createChooser(i, "Share via");
                    // The chooser intent gets only NEW_TASK; the inner intent keeps CLEAR_TASK.
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(chooser);
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Glide requests tied to this activity are released only when it is really finishing, not
        // when it is rebuilt after a configuration change.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }
}
