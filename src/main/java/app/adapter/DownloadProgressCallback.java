/*
 * Turns download byte counts into a percentage on the tapped row's progress ring.
 */
package app.adapter;

import downloader.DownloadProgress;
import downloader.ProgressCallback;

class DownloadProgressCallback implements ProgressCallback {

    final PermissionCallback permissionCallback;

    DownloadProgressCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onProgress(DownloadProgress progress) {
        // Multiplies in long before dividing: 512 of 2048 bytes gives 51200 / 2048 = 25.
        int percentage = (int) (progress.currentBytes * 100L / progress.totalBytes);
        permissionCallback.clickListener.holder.progressBar.setProgress(percentage);
    }
}
