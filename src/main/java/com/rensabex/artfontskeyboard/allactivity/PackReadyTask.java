/*
 * Runs one second after extraction to finish a pack download: it deletes the downloaded zip, shows
 * a ready toast, sets the button to "Done" and stops the shimmer. Coins for a paid tier are
 * deducted only at this point, once the pack is on disk. When the pack is free or coins are
 * disabled, the post-download ad step runs instead. Any exception resets the button to "Download"
 * with a retry toast and still runs the ad step.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.widget.Toast;

import com.rensabex.artfontskeyboard.R;

import java.io.File;

import app.reward.RewardManager;

class PackReadyTask implements Runnable {
    final DownloadStatusListener listener;

    PackReadyTask(DownloadStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            new File(this.listener.activity.packDir.getAbsolutePath() + File.separator + listener.activity.packName + ".zip").delete();
            Toast.makeText(listener.activity, "Pack " + listener.activity.packName + " Downloaded..", Toast.LENGTH_SHORT).show();
            listener.activity.downloadButton.setClickable(true);
            listener.activity.downloadButton.setText("Done");
            listener.activity.downloadButton.setBackground(listener.activity.getResources().getDrawable(R.drawable.stk_done_btn));
            listener.activity.shimmerLayout.stopShimmer();
            if (listener.activity.coinHelper.isCoinConcept() && !RewardManager.isFree(listener.activity.packTier)) {
                listener.activity.coinHelper.deductCoins(listener.activity.coinHelper.toInt(listener.activity.packTier));
            } else {
                listener.activity.loadRewardAdAfterDownload();
            }
        } catch (Exception e) {
            listener.activity.loadRewardAdAfterDownload();
            listener.activity.downloadButton.setText("Download");
            listener.activity.shimmerLayout.stopShimmer();
            Toast.makeText(listener.activity, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
        }
    }
}
