/*
 * Shows one online emoji-art pack, picked by index from OnlineEmojiArtFragment.visibleEmojiArts,
 * and lets the user download, delete or share it. The text of the static downloadButton acts as
 * the screen's state: "Download", "Extracting...", "Done" and "Delete" each select a different
 * branch of the click handler. DownloadEmojiArtActivity$DownloadListener and its ExtractDoneTask
 * move the button between these labels. A download passes through a storage-permission request and
 * an optional coin dialog, then reaches downloadPack, which schedules full-screen ads, fetches the
 * zip and reports progress. Ad networks are chosen from string keys in shared preferences, and
 * alternating choices are saved so that later calls rotate between networks.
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

import ads.AdManager;

import app.common.AppUtils;
import app.config.StoragePaths;
import app.reward.RewardManager;
import app.theme.OnlineEmojiArtFragment;

import base.BaseActivity;

import downloader.CancelCallback;
import downloader.DownloadProgress;
import downloader.FileDownloader;
import downloader.PauseCallback;
import downloader.ProgressCallback;
import downloader.StartCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.bumptech.glide.Glide;

import com.albelio.PrefKeys;

public class DownloadEmojiArtActivity extends BaseActivity {
    /**
     * Index into OnlineEmojiArtFragment.visibleEmojiArts, read from the "position" intent extra (0
     * when absent); downloadPack uses it again to get the download URL.
     */
    public int position;
    /**
     * Emoji-art storage folder. It is assigned in downloadPack and read by the download listener
     * and its delayed task, so both depend on downloadPack having run first.
     */
    public File downloadDir;
    public RelativeLayout coinsLayout;
    public RelativeLayout previewLayout;
    /**
     * Static so the listener classes can reach it through the class; each new activity instance
     * replaces it in onCreate. Its label is the state that the click handler dispatches on.
     */
    static FontShowTextView downloadButton;
    /**
     * price defaults to "free" and is replaced from the selected pack in onCreate. packName names
     * both the zip (<packName>.zip) and the extracted folder.
     */
    String packName, price = "free";

    ImageView previewImage, coinIcon, shareRippleView, emojiRippleView;
    TextView coinsText, progressLabel;
    ProgressBar progressBar;
    private SharedPreferences prefs;
    RewardManager coinManager;
    AdManager adManager;
    /**
     * A single editor shared by the ad-rotation methods; their changes persist only when commit or
     * apply is called.
     */
    SharedPreferences.Editor prefsEditor;
    AppShimmerLayout shimmerLayout;

    /**
     * Asks the user to confirm paying for a priced pack in coin mode, in a title-less dialog sized
     * to the full display. Every way out (dismissing, the cancel button, or too few coins)
     * re-enables downloadButton, which the click handler had disabled. The pay path hands over to
     * downloadPack instead. No coins are taken here, because ExtractDoneTask deducts them after
     * extraction.
     */
    @SuppressLint("SetTextI18n")
    private void showCoinDialog() {
        final Dialog dialog = new Dialog(DownloadEmojiArtActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dimtransparent)));

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

        int displayWidth = displaymetrics.widthPixels;
        int displayHeight = displaymetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = displayWidth;
        layoutParams.height = displayHeight;
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                downloadButton.setClickable(true);
            }
        });
        View checkout_header = getLayoutInflater().inflate(R.layout.checkout_header, null, false);
        ImageButton paybutton = checkout_header.findViewById(R.id.payBtn);
        ImageButton btn_cancel = checkout_header.findViewById(R.id.paycanelBtn);
        TextView coins = (DailogTitleView) checkout_header.findViewById(R.id.totalcoin);
        TextView coinsmsg = (DailogTitleView) checkout_header.findViewById(R.id.coinmsg);

        coins.setText("" + coinManager.getMyCoin());
        coinsmsg.setText("You have to pay " + coinManager.toInt(price) + " coins for \ndownload this emojiart pack");

        dialog.setContentView(checkout_header);
        paybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares the price, converted by toInt, with the balance; a balance exactly
                // equal to the price is enough to proceed.
                if (coinManager.toInt(price) <= coinManager.getMyCoin()) {
                    downloadPack();
                } else {
                    coinManager.showGetMoreDialog(DownloadEmojiArtActivity.this, "Sorry! You have not enough coin\nTap to get more coins button");
                    downloadButton.setClickable(true);
                }
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                downloadButton.setClickable(true);
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) layoutParams);
    }

    /**
     * Calls the AdManager schedule methods for the networks named by the "ArtReward" preference:
     * one network for "admob", "fb" or "adx", two for "both" and "ad-fb", and all three for
     * "tripple". Any other value, including the "blank" default, schedules nothing.
     * rotateRewardAds later reads the same key, so the two methods must recognise the same values.
     */
    private void showRewardAds() {
        if (prefs.getString("ArtReward", "blank").equals("admob")) {
            adManager.scheduleAdmobFull(this, this);
        } else if (prefs.getString("ArtReward", "blank").equals("fb")) {
            adManager.scheduleFacebookFull(this, this);
        } else if (prefs.getString("ArtReward", "blank").equals("adx")) {
            adManager.scheduleAdxFull(this, this);
        } else if (prefs.getString("ArtReward", "blank").equals("both")) {
            adManager.scheduleAdmobFull(this, this);
            adManager.scheduleAdxFull(this, this);
        } else if (prefs.getString("ArtReward", "blank").equals("ad-fb")) {
            adManager.scheduleAdmobFull(this, this);
            adManager.scheduleFacebookFull(this, this);
        } else if (prefs.getString("ArtReward", "blank").equals("tripple")) {
            adManager.scheduleAdxFull(this, this);
            adManager.scheduleAdmobFull(this, this);
            adManager.scheduleFacebookFull(this, this);
        }
    }

    /**
     * Fills the native-ad container according to the "ArtNative" preference, or hides the
     * container when the value is unrecognised or missing. Single-network values always use that
     * network. "both" and "ad-fb" alternate on the "ArtNativeAds" flag, and "tripple" cycles
     * through networks via "ArtNativeAdsData"; each saves the choice for the next call.
     */
    private void loadNativeAds(RelativeLayout artGfNativeContainer) {
        if (prefs.getString("ArtNative", "blank").equals("admob")) {
            adManager.showAdmobNative(getApplicationContext(), this, artGfNativeContainer, false);
        } else if (prefs.getString("ArtNative", "blank").equals("fb")) {
            adManager.showFacebookNative(getApplicationContext(), this, artGfNativeContainer);
        } else if (prefs.getString("ArtNative", "blank").equals("adx")) {
            adManager.showAdxNative(getApplicationContext(), this, artGfNativeContainer, false);
        } else {
            if (prefs.getString("ArtNative", "blank").equals("both")) {
                // The flag defaults to true, so the first call shows the admob native ad and
                // stores false. The next call shows the other network and stores true again.
                if (!prefs.getBoolean("ArtNativeAds", true)) {
                    adManager.showAdxNative(getApplicationContext(), this, artGfNativeContainer, false);
                    prefsEditor.putBoolean("ArtNativeAds", true);
                } else {
                    adManager.showAdmobNative(getApplicationContext(), this, artGfNativeContainer, false);
                    prefsEditor.putBoolean("ArtNativeAds", false);
                }
            } else if (prefs.getString("ArtNative", "blank").equals("ad-fb")) {
                if (!prefs.getBoolean("ArtNativeAds", true)) {
                    adManager.showFacebookNative(getApplicationContext(), this, artGfNativeContainer);
                    prefsEditor.putBoolean("ArtNativeAds", true);
                } else {
                    adManager.showAdmobNative(getApplicationContext(), this, artGfNativeContainer, false);
                    prefsEditor.putBoolean("ArtNativeAds", false);
                }
            } else if (prefs.getString("ArtNative", "blank").equals("tripple")) {
                // The stored value names the network to show now and is advanced first, cycling
                // admob, then adx, then fb, then admob again, and starting from admob when unset.
                if (prefs.getString("ArtNativeAdsData", "admob").equals("admob")) {
                    prefsEditor.putString("ArtNativeAdsData", "adx");
                    adManager.showAdmobNative(getApplicationContext(), this, artGfNativeContainer, false);
                } else if (prefs.getString("ArtNativeAdsData", "admob").equals("adx")) {
                    prefsEditor.putString("ArtNativeAdsData", "fb");
                    adManager.showAdxNative(getApplicationContext(), this, artGfNativeContainer, false);
                } else if (prefs.getString("ArtNativeAdsData", "admob").equals("fb")) {
                    prefsEditor.putString("ArtNativeAdsData", "admob");
                    adManager.showFacebookNative(getApplicationContext(), this, artGfNativeContainer);
                }
                prefsEditor.apply();
                prefsEditor.commit();
                return;
            } else {
                // Unrecognised keys leave no ad space and return without saving, since nothing
                // changed.
                artGfNativeContainer.setVisibility(View.GONE);
                return;
            }
            // Reached only by "both" and "ad-fb" to save the flipped flag; single-network values
            // leave the editor untouched.
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

    /**
     * Posts one full-screen ad from the network chosen by "ArtReward", mirroring loadNativeAds.
     * Single values always use a fixed network, "both" and "ad-fb" alternate via "ArtRewardAds",
     * and "tripple" cycles via "ArtRewardAdsData". The download listener and ExtractDoneTask call
     * it when a download ends. Example with "both": the first call posts admob and stores false;
     * the second posts adx and stores true.
     */
    final void rotateRewardAds() {
        if (prefs.getString("ArtReward", "blank").equals("admob")) {
            adManager.postAdmobFullTask();
        } else if (prefs.getString("ArtReward", "blank").equals("fb")) {
            adManager.postFacebookFullTask();
        } else if (prefs.getString("ArtReward", "blank").equals("adx")) {
            adManager.postAdxFullTask();
        } else {
            if (prefs.getString("ArtReward", "blank").equals("both")) {
                if (!prefs.getBoolean("ArtRewardAds", true)) {
                    adManager.postAdxFullTask();
                    prefsEditor.putBoolean("ArtRewardAds", true);
                } else {
                    adManager.postAdmobFullTask();
                    prefsEditor.putBoolean("ArtRewardAds", false);
                }
            } else if (prefs.getString("ArtReward", "blank").equals("ad-fb")) {
                if (!prefs.getBoolean("ArtRewardAds", true)) {
                    adManager.postFacebookFullTask();
                    prefsEditor.putBoolean("ArtRewardAds", true);
                } else {
                    adManager.postAdmobFullTask();
                    prefsEditor.putBoolean("ArtRewardAds", false);
                }
            } else if (prefs.getString("ArtReward", "blank").equals("tripple")) {
                if (prefs.getString("ArtRewardAdsData", "admob").equals("admob")) {
                    adManager.postAdmobFullTask();
                    prefsEditor.putString("ArtRewardAdsData", "adx");
                } else if (prefs.getString("ArtRewardAdsData", "admob").equals("adx")) {
                    adManager.postAdxFullTask();
                    prefsEditor.putString("ArtRewardAdsData", "fb");
                } else if (prefs.getString("ArtRewardAdsData", "admob").equals("fb")) {
                    adManager.postFacebookFullTask();
                    prefsEditor.putString("ArtRewardAdsData", "admob");
                }
            } else {
                // Unrecognised values post nothing and skip saving.
                return;
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is left unspecified only on Android 8.0 (API 26) and is locked to portrait
        // everywhere else.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_download_emojiart);
        prefs = getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);

        coinManager = new RewardManager(getApplicationContext());
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());

        // Runs after prefs, prefsEditor and adManager are created, because it uses all three.
        loadNativeAds((RelativeLayout) findViewById(R.id.adnative));
        previewImage = findViewById(R.id.img_preview);
        coinIcon = findViewById(R.id.coin_icon);
        coinsText = findViewById(R.id.tv_coins);
        coinsLayout = findViewById(R.id.lay_coins);
        downloadButton = findViewById(R.id.button_download);
        emojiRippleView = findViewById(R.id.emojiart_ripple_lay);
        shareRippleView = findViewById(R.id.share_ripple_lay);
        previewLayout = findViewById(R.id.lay_preview);
        progressBar = findViewById(R.id.customProgress);
        progressLabel = findViewById(R.id.txt_down_lbl);
        shimmerLayout = findViewById(R.id.lay_download);
        shimmerLayout.startShimmerAnimation();
        downloadButton.setClickable(true);
        if (OnlineEmojiArtFragment.visibleEmojiArts.size() > 0) {
            position = getIntent().getIntExtra("position", 0);
            // Lookup failures are swallowed, leaving price and packName unchanged.
            try {
                price = OnlineEmojiArtFragment.visibleEmojiArts.get(position).getPrice();
                packName = OnlineEmojiArtFragment.visibleEmojiArts.get(position).getName();
                File packDir = new File(StoragePaths.getEmojiArtFilePath() + "/" + packName);

                // In coin mode the price is shown in upper case, with the coin icon shown only for
                // paid packs; otherwise the price row is hidden.
                if (coinManager.isCoinConcept()) {
                    coinsLayout.setVisibility(View.VISIBLE);
                    coinsText.setText(price.toUpperCase() + " ");
                    if (RewardManager.isFree(price)) {
                        coinIcon.setVisibility(View.GONE);
                    } else {
                        coinIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    coinsLayout.setVisibility(View.GONE);
                }

                // An existing pack folder means the pack is installed, so the button starts as
                // "Delete".
                if (!packDir.exists()) {
                    downloadButton.setText("Download");
                } else {
                    downloadButton.setText("Delete");
                    downloadButton.setBackground(getResources().getDrawable(R.drawable.stk_del_btn));
                }
            } catch (Exception e) {
            }

            emojiRippleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            //loading emoji art image
            try {
                Glide.with(this)
                        .load(OnlineEmojiArtFragment.visibleEmojiArts.get(position).getPreviewUrl())
                        .placeholder(R.drawable.load_art_big)
                        .into(previewImage);
            } catch (Exception e) {
            }
            //download emojiart
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNetworkAvailable(DownloadEmojiArtActivity.this)) {
                        // Disabled at once so that repeated taps are ignored while the chosen
                        // action runs.
                        downloadButton.setClickable(false);
                        // Dispatches on the label. "Done" only flips the button to "Delete"
                        // without touching files, "Delete" removes the pack folder,
                        // "Extracting..." does nothing, and any other label starts a download.
                        if (downloadButton.getText().equals("Done")) {
                            try {
                                downloadButton.setClickable(true);
                                downloadButton.setText("Delete");
                                downloadButton.setBackground(getResources().getDrawable(R.drawable.stk_del_btn));
                            } catch (Exception e) {
                                finish();
                            }
                        } else if (downloadButton.getText().equals("Delete")) {
                            String filePath = StoragePaths.getEmojiArtFilePath() + "/" + packName;
                            deleteFile(new File(filePath));
                        } else if (downloadButton.getText().equals("Extracting...")) {
                        } else {
                            try {
                                // Storage read and write permission is requested first.
                                // onPermissionGranted then rechecks the network before choosing
                                // between the coin dialog (for a paid pack in coin mode) and
                                // calling downloadPack directly.
                                PermissionDialogHelper.requestPermission(DownloadEmojiArtActivity.this, new PermissionDialogHelper.PermissionResultCallback() {
                                    @Override
                                    public void onPermissionGranted() {
                                        if (AdEligibility.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext())) {
                                            if (coinManager.isCoinConcept()) {
                                                if (!coinManager.isFree(price)) {
                                                    showCoinDialog();
                                                } else {
                                                    downloadPack();
                                                }
                                            } else {
                                                downloadPack();
                                            }
                                        } else {
                                            downloadButton.setClickable(true);
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onPermissionResult(boolean isGranted) {
                                        // A refusal re-enables the button so the user can try
                                        // again.
                                        if (!isGranted) {
                                            downloadButton.setClickable(true);
                                        }
                                    }
                                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                            } catch (Exception e) {
                                Toast.makeText(DownloadEmojiArtActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        downloadButton.setClickable(true);
                        Toast.makeText(DownloadEmojiArtActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //share
            shareRippleView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    // Captures the preview layout as a bitmap through its drawing cache, calling
                    // createBitmap on it before the cache is disabled.
                    previewLayout.setDrawingCacheEnabled(true);
                    Bitmap previewbmp = previewLayout.getDrawingCache();
                    previewbmp = Bitmap.createBitmap(previewbmp);
                    previewLayout.setDrawingCacheEnabled(false);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    String shareBody = getString(R.string.share_text) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // The image is attached as a content URI from getShareImageUri; that URI is
                    // null if writing the file failed.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, getShareImageUri(previewbmp));
                    shareIntent.setType("image/*");
                    Intent intent = Intent.createChooser(shareIntent, "Share via");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Removes a pack folder and its contents, then resets the button to its clickable "Download"
     * state with the download background. Any exception is only logged.
     */
    public void deleteFile(File file) {
        try {
            if (file.isDirectory()) {
                deleteRecursively(file);
            }
            file.delete();
            Toast.makeText(this, "Delete Successfull..", Toast.LENGTH_SHORT).show();
            downloadButton.setText("Download");
            shimmerLayout.startShimmerAnimation();
            downloadButton.setBackground(getResources().getDrawable(R.drawable.stk_down_btn));
            downloadButton.setClickable(true);
        } catch (Exception e) {
            Log.v("Exception :", e.getMessage());
        }
    }

    /**
     * Makes sure the emoji-art folder exists. Then, only if the pack is not already extracted
     * there, it schedules reward ads and downloads <packName>.zip into that folder. Progress
     * updates drive the bar and the button, while completion and errors go to
     * DownloadEmojiArtActivity$DownloadListener.
     */
    public void downloadPack() {
        /* check the file exist in our phone storage  */
        downloadDir = new File(StoragePaths.getEmojiArtFilePath() + "/");
        if (!downloadDir.exists()) {
            // mkdirs also creates any missing parent folders.
            downloadDir.mkdirs();
        }

        try {
            if (!new File(packName + ".zip").exists() && !new File(downloadDir.getAbsolutePath() + File.separator + packName).exists()) {
                String downloadUrl = OnlineEmojiArtFragment.visibleEmojiArts.get(position).getDownloadUrl();
                String dirPath = downloadDir.getAbsolutePath();
                String packageName = packName;
                // Ad scheduling happens here, before the download; the listener's rotateRewardAds
                // call at the end picks which network to post.
                showRewardAds();
                //file downloading (Zip)
                FileDownloader.download(downloadUrl, dirPath, packageName + ".zip").build()
                        .setOnCancelListener(new CancelCallback() {
                            // Cancel, pause and start events need no UI change and are left empty.
                            @Override
                            public void onCancel() {
                            }
                        })
                        .setOnPauseListener(new PauseCallback() {
                            @Override
                            public void onPause() {
                            }
                        })
                        .setOnStartOrResumeListener(new StartCallback() {
                            @Override
                            public void onStart() {
                            }
                        })
                        .setOnProgressListener(new ProgressCallback() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void onProgress(DownloadProgress progress) {
                                // If the pack folder appears during the download, the button jumps
                                // straight to "Done".
                                if (new File(downloadDir.getAbsolutePath() + File.separator + packName).exists()) {
                                    downloadButton.setClickable(true);
                                    downloadButton.setText("Done");
                                    downloadButton.setBackground(getResources().getDrawable(R.drawable.stk_done_btn));
                                } else {
                                    // The first progress event swaps the button for the progress
                                    // bar and label and stops the shimmer; later events only
                                    // update the bar.
                                    if (progressBar.getVisibility() == View.GONE) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressLabel.setVisibility(View.VISIBLE);
                                        shimmerLayout.stopShimmerAnimation();
                                        downloadButton.setVisibility(View.GONE);
                                    }
                                    // Percentage of bytes received, truncated to an int. For
                                    // example, 512000 of 1024000 bytes gives (int)(100.0f * 512000
                                    // / 1024000) = 50.
                                    int progressPercentage = (int) (100.0f * Integer.valueOf((int) progress.currentBytes) / Integer.valueOf((int) progress.totalBytes));
                                    progressBar.setProgress(progressPercentage);
                                    // At exactly 100 the button returns labelled "Extracting...",
                                    // which the click handler ignores until onDownloadComplete
                                    // moves it on.
                                    if (progressPercentage == 100) {
                                        progressBar.setVisibility(View.GONE);
                                        progressLabel.setVisibility(View.GONE);
                                        downloadButton.setVisibility(View.VISIBLE);
                                        downloadButton.setText("Extracting...");
                                    }
                                }
                            }
                        }).start(new DownloadEmojiArtActivity$DownloadListener(this));
            }
        } catch (Exception e) {
            // Any exception while setting up the download shows a retry message and re-enables the
            // button.
            Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show();
            downloadButton.setClickable(true);
        }
    }

    /**
     * Deletes depth-first, removing children before their folder, because File.delete cannot
     * remove a directory that still has entries.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles())
                deleteRecursively(child);
        }
        file.delete();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Writes the bitmap as PNG to Share_Image.png in the app's external pictures folder, replacing
     * the previous share image. It returns a FileProvider URI whose authority is <package
     * name>.provider, which must match a provider declared by the app. Returns null if writing
     * fails.
     */
    public Uri getShareImageUri(Bitmap share_image) {
        try {
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Share_Image.png");
            FileOutputStream fOut = new FileOutputStream(file);
            share_image.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.close();
            return FileProvider.getUriForFile(DownloadEmojiArtActivity.this, getApplicationContext().getPackageName() + ".provider", file);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // Glide's requests for this activity are torn down only when the activity is really
        // finishing, not on a configuration change; errors are ignored.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }
}
