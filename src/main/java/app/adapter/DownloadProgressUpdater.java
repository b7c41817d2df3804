/*
 * Shows the circle progress bar held by a PermissionDownloadCallback while a zip downloads.
 */
package app.adapter;

import android.view.View;


class DownloadProgressUpdater implements com.androidnetworking.interfaces.DownloadProgressListener {
    final PermissionDownloadCallback permissionResultCallback;

    DownloadProgressUpdater(PermissionDownloadCallback permissionResultCallback) {


        this.permissionResultCallback = permissionResultCallback;
    }

    @Override
    public void onProgress(long downloadedBytes, long totalBytes) {

        // Skips updates until the total size is known and positive, which also avoids dividing by
        // zero.
        if (totalBytes > 0) {

            permissionResultCallback.progressBar.setVisibility(View.VISIBLE);
            // Multiplying before dividing keeps the percentage whole; 512 of 2048 bytes gives
            // 51200 / 2048 = 25.
            permissionResultCallback.progressBar.setProgress((int) ((downloadedBytes * 100) / totalBytes));
        }
    }
}
