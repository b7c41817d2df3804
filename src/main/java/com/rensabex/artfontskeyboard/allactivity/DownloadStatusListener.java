/*
 * Receives the end of a pack download and moves the gif sticker screen to its next state. On
 * completion it unzips packName.zip into packDir, shows "Extracting...", and posts PackReadyTask
 * to finish one second later. If the extracted folder is already there, it goes straight to
 * "Done". On error the pack still counts as done if its folder exists; otherwise the button
 * returns to "Download" with a retry toast.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.rensabex.artfontskeyboard.R;

import downloader.DownloadCallback;
import downloader.DownloadError;

import java.io.File;

import zip.ZipUtils;

/**
 * Keeps the activity whose fields it reads and updates; PackReadyTask reaches the activity through
 * this reference.
 */
class DownloadStatusListener implements DownloadCallback {
    final DownloadGifStickerActivity activity;

    DownloadStatusListener(DownloadGifStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onError(DownloadError error) {
        // The post-download ad step runs on every error, before the folder check.
        this.activity.loadRewardAdAfterDownload();
        File downloadedPack = new File(this.activity.packDir.getAbsolutePath() + File.separator + this.activity.packName);
        if (downloadedPack.exists()) {
            activity.downloadButton.setClickable(true);
            activity.downloadButton.setText("Done");
            activity.downloadButton.setBackground(activity.getResources().getDrawable(R.drawable.stk_done_btn));
            return;
        }
        activity.downloadButton.setText("Download");
        Toast.makeText(activity, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onDownloadComplete() {
        File gifFile = new File(this.activity.packDir.getAbsolutePath() + File.separator + this.activity.packName);
        // An existing folder means the pack is already extracted, so there is nothing to unzip.
        if (gifFile.exists()) {
            this.activity.downloadButton.setClickable(true);
            this.activity.packDir.getAbsolutePath();
            String str = this.activity.packName;
            this.activity.downloadButton.setText("Done");
            this.activity.downloadButton.setBackground(this.activity.getResources().getDrawable(R.drawable.stk_done_btn));
            this.activity.shimmerLayout.stopShimmer();
            return;
        }
        this.activity.downloadButton.setText("Extracting...");
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.progressLabel.setVisibility(View.GONE);
        this.activity.downloadButton.setVisibility(View.VISIBLE);
        // Unzips into packDir itself, so the pack ends up in the folder named packName that the
        // other checks look for; PackReadyTask later deletes the zip.
        new ZipUtils().extract(this.activity.packDir.getAbsolutePath() + File.separator + this.activity.packName + ".zip", this.activity.packDir.getAbsolutePath(), "");
        try {
            // finish up after a short delay
            new Handler().postDelayed(new PackReadyTask(this), 1000);
        } catch (Exception e) {
            // Reached only if posting the delayed task throws; it applies the same done-or-retry
            // check as onError.
            this.activity.loadRewardAdAfterDownload();
            if (new File(this.activity.packDir.getAbsolutePath() + File.separator + this.activity.packName).exists()) {
                activity.downloadButton.setClickable(true);
                activity.downloadButton.setText("Done");
                activity.downloadButton.setBackground(activity.getResources().getDrawable(R.drawable.stk_done_btn));
                return;
            }
            activity.downloadButton.setText("Download");
            activity.shimmerLayout.stopShimmer();
            Toast.makeText(activity, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();

        }
    }
}
