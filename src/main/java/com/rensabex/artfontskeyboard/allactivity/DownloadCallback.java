/*
 * Finishes a sticker-pack download started by DownloadStickerActivity. If the pack folder is not
 * there yet, it shows "Extracting...", unzips the archive into the sticker directory and posts a
 * PostDownloadTask one second later to complete the work. If the folder already exists, it only
 * shows "Done". On an error it posts a full-screen ad and sets the button by whether the folder
 * exists. All state lives in the wrapped activity, and it relies on stickerDir and packName, which
 * startDownload sets before starting the download.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.rensabex.artfontskeyboard.R;

import java.io.File;

import zip.ZipUtils;

 /**
  * Has the same simple name as the downloader interface it implements, so that interface is
  * written with its full name.
  */
 class DownloadCallback implements downloader.DownloadCallback {
    /**
     * PostDownloadTask reaches the activity's views and fields through this reference.
     */
    final DownloadStickerActivity activity;

    DownloadCallback(DownloadStickerActivity downloadStickerActivity) {
        activity = downloadStickerActivity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onDownloadComplete() {
        // The extracted pack lives in stickerDir/packName, and that folder existing is taken to
        // mean the pack is already unpacked.
        if (!new File(activity.stickerDir.getAbsolutePath() + File.separator + activity.packName).exists()) {
            activity.downloadButton.setText("Extracting...");
            activity.progressBar.setVisibility(View.GONE);
            activity.downloadLabel.setVisibility(View.GONE);
            activity.downloadButton.setVisibility(View.VISIBLE);
            new ZipUtils();
            // Unzips stickerDir/packName.zip into stickerDir itself; later checks look for
            // stickerDir/packName.
            ZipUtils.unzip(activity.stickerDir.getAbsolutePath() + File.separator + activity.packName + ".zip", activity.stickerDir.getAbsolutePath(), "");
            try {
                // Clean-up and coin or ad handling wait 1000 ms on a Handler for the current
                // thread's looper.
                new Handler().postDelayed(new PostDownloadTask(this), 1000L);
            } catch (Exception e) {
                // If posting fails, this follows the onError path: post an ad, then judge success
                // by whether the pack folder exists.
                activity.loadRewardAds();
                if (!new File(activity.stickerDir.getAbsolutePath() + File.separator + activity.packName).exists()) {
                    activity.downloadButton.setText("Download");
                    activity.downloadShimmer.startShimmerAnimation();
                    Toast.makeText(activity, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.downloadButton.setClickable(true);
                activity.downloadButton.setText("Done");
                activity.downloadButton.setBackground(activity.getResources().getDrawable(R.drawable.stk_done_btn));
            }
        } else {
            activity.downloadButton.setClickable(true);
            activity.stickerDir.getAbsolutePath();
            activity.downloadButton.setText("Done");
            activity.downloadButton.setBackground(activity.getResources().getDrawable(R.drawable.stk_done_btn));
            activity.downloadShimmer.startShimmerAnimation();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onError(downloader.DownloadError downloadError) {
        activity.loadRewardAds();
        // An error still ends in "Done" when the extracted folder is already present, for example
        // from an earlier download.
        if (!new File(activity.stickerDir.getAbsolutePath() + File.separator + activity.packName).exists()) {
            activity.downloadButton.setText("Download");
            Toast.makeText(activity, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.downloadButton.setClickable(true);
        activity.downloadButton.setText("Done");
        activity.downloadButton.setBackground(activity.getResources().getDrawable(R.drawable.stk_done_btn));
    }
}
