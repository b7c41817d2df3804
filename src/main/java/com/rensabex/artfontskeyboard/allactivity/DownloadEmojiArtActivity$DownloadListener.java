/*
 * Handles the end of a pack download and updates the activity's UI from the result. On completion
 * it either unzips the pack and schedules ExtractDoneTask, or goes straight to the "Done" state
 * when the pack folder already exists. On error it rotates a reward ad and shows "Done" or
 * "Download", depending on whether the folder is there. It works directly on the activity's fields
 * and on the static downloadButton, so downloadPack must have set downloadDir and packName before
 * the download started.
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

class DownloadEmojiArtActivity$DownloadListener implements DownloadCallback {
    /**
     * Activity whose fields this listener and its ExtractDoneTask read and update; set once at
     * construction.
     */
    final DownloadEmojiArtActivity activity;

    DownloadEmojiArtActivity$DownloadListener(DownloadEmojiArtActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onDownloadComplete() {
        // A missing pack folder means the zip has not been unpacked yet. An existing one means the
        // pack is already in place, and only the button needs updating.
        if (!new File(this.activity.downloadDir.getAbsolutePath() + File.separator + this.activity.packName).exists()) {
            DownloadEmojiArtActivity.downloadButton.setText("Extracting...");
            // Hides the progress bar and label that onProgress showed and brings the button back,
            // labelled "Extracting...", while unzipping runs.
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.progressLabel.setVisibility(View.GONE);
            DownloadEmojiArtActivity.downloadButton.setVisibility(View.VISIBLE);
            // Unpacks <downloadDir>/<packName>.zip into downloadDir itself; the later checks for
            // <downloadDir>/<packName> rely on the archive producing that folder.
            new ZipUtils().unzip(this.activity.downloadDir.getAbsolutePath() + File.separator + this.activity.packName + ".zip", this.activity.downloadDir.getAbsolutePath(), "");
            try {
                // The one-second delay comes before the zip is deleted and the button turns to
                // "Done". The return skips the already-extracted path below.
                new Handler().postDelayed(new DownloadEmojiArtActivity$DownloadListener$ExtractDoneTask(this), 1000);
                return;
            } catch (Exception e) {
                // Reached only if posting the task throws, for example when new Handler() runs on
                // a thread without a Looper. The outcome then depends on whether the pack folder
                // appeared anyway.
                this.activity.rotateRewardAds();
                if (new File(this.activity.downloadDir.getAbsolutePath() + File.separator + this.activity.packName).exists()) {
                    DownloadEmojiArtActivity.downloadButton.setClickable(true);
                    DownloadEmojiArtActivity.downloadButton.setText("Done");
                    DownloadEmojiArtActivity.downloadButton.setBackground(this.activity.getResources().getDrawable(R.drawable.stk_done_btn));
                    return;
                }
                DownloadEmojiArtActivity.downloadButton.setText("Download");
                this.activity.shimmerLayout.startShimmerAnimation();
                Toast.makeText(this.activity, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        DownloadEmojiArtActivity.downloadButton.setClickable(true);
        String pathtoPackage = this.activity.downloadDir.getAbsolutePath() + "/" + this.activity.packName;
        DownloadEmojiArtActivity.downloadButton.setText("Done");
        DownloadEmojiArtActivity.downloadButton.setBackground(this.activity.getResources().getDrawable(R.drawable.stk_done_btn));
        this.activity.shimmerLayout.startShimmerAnimation();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onError(DownloadError downloadError) {
        // Every download error still advances the ad rotation once. A pack folder left from an
        // earlier download counts as success, and the button shows "Done".
        this.activity.rotateRewardAds();
        if (new File(this.activity.downloadDir.getAbsolutePath() + File.separator + this.activity.packName).exists()) {
            DownloadEmojiArtActivity.downloadButton.setClickable(true);
            DownloadEmojiArtActivity.downloadButton.setText("Done");
            DownloadEmojiArtActivity.downloadButton.setBackground(this.activity.getResources().getDrawable(R.drawable.stk_done_btn));
            return;
        }
        // Restoring the initial label makes the click handler in onCreate route the next tap into
        // a fresh download.
        DownloadEmojiArtActivity.downloadButton.setText("Download");
        Toast.makeText(this.activity, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
    }
}
