/*
 * Finishes a pack download once extraction has had time to run: it deletes the downloaded zip,
 * sets the shared download button to its clickable "Done" state, restarts the shimmer and settles
 * the price. DownloadEmojiArtActivity$DownloadListener posts it one second after starting the
 * unzip. It reads the pack name, folder, price and managers from that listener's activity, so
 * downloadPack must already have set downloadDir.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.widget.Toast;

import com.rensabex.artfontskeyboard.R;

import java.io.File;

import app.reward.RewardManager;

class DownloadEmojiArtActivity$DownloadListener$ExtractDoneTask implements Runnable {
    final DownloadEmojiArtActivity$DownloadListener listener;

    DownloadEmojiArtActivity$DownloadListener$ExtractDoneTask(DownloadEmojiArtActivity$DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            new File(this.listener.activity.downloadDir.getAbsolutePath() + File.separator + this.listener.activity.packName + ".zip").delete();
            Toast.makeText(this.listener.activity, "Pack " + this.listener.activity.packName + " Downloaded..", Toast.LENGTH_SHORT).show();
            DownloadEmojiArtActivity.downloadButton.setClickable(true);
            DownloadEmojiArtActivity.downloadButton.setText("Done");
            DownloadEmojiArtActivity.downloadButton.setBackground(this.listener.activity.getResources().getDrawable(R.drawable.stk_done_btn));
            this.listener.activity.shimmerLayout.startShimmerAnimation();
            // Coins are taken only here, after extraction, and only in coin mode for a paid pack,
            // where coinManager.toInt(price) coins are deducted and no ad is rotated. With coins
            // off or a free pack, a reward ad is rotated instead.
            if (!this.listener.activity.coinManager.isCoinConcept()) {
                this.listener.activity.rotateRewardAds();
            } else if (!RewardManager.isFree(this.listener.activity.price)) {
                this.listener.activity.coinManager.deductCoins(this.listener.activity.coinManager.toInt(this.listener.activity.price));
            } else {
                this.listener.activity.rotateRewardAds();
            }
        } catch (Exception e) {
            // Any exception above is reported as a failed download, and the button goes back to
            // "Download" so the next tap starts a fresh attempt.
            this.listener.activity.rotateRewardAds();
            DownloadEmojiArtActivity.downloadButton.setText("Download");
            this.listener.activity.shimmerLayout.startShimmerAnimation();
            Toast.makeText(this.listener.activity, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
        }
    }
}
