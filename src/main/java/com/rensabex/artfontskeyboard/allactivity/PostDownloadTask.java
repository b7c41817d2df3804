/*
 * Runs one second after extraction, posted by DownloadCallback. It deletes the zip archive, shows
 * a toast, sets the button to "Done" and restarts the shimmer. For a paid pack in coin mode it
 * deducts the price; otherwise it posts a full-screen ad. Any exception returns the button to
 * "Download" with a failure toast.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.widget.Toast;

import com.rensabex.artfontskeyboard.R;

import java.io.File;

 class PostDownloadTask implements Runnable {
    final DownloadCallback callback;

    PostDownloadTask(DownloadCallback mPostDownloadTask) {
        callback = mPostDownloadTask;
    }

    @Override
    public void run() {
        try {
            new File(callback.activity.stickerDir.getAbsolutePath() + File.separator + callback.activity.packName + ".zip")
                    .delete();
            Toast.makeText(callback.activity, "Pack " + callback.activity.packName + " Downloaded..", Toast.LENGTH_SHORT).show();
            callback.activity.downloadButton.setClickable(true);
            callback.activity.downloadButton.setText("Done");
            callback.activity.downloadButton.setBackground(callback.activity.getResources().getDrawable(R.drawable.stk_done_btn));
            callback.activity.downloadShimmer.startShimmerAnimation();
            // A paid download ends with the coin charge and no ad; showCoinDialog already checked
            // the price against the balance.
            if (callback.activity.coinManager.isCoinConcept() && !callback.activity.coinManager.isFree(callback.activity.packTier)) {
                callback.activity.coinManager.deductCoins(callback.activity.coinManager.toInt(callback.activity.packTier));
                return;
            }
            callback.activity.loadRewardAds();
        } catch (Exception e) {
            callback.activity.downloadButton.setText("Download");
            callback.activity.downloadShimmer.startShimmerAnimation();
            Toast.makeText(callback.activity, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
        }
    }
}
