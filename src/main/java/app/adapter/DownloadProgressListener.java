/*
 * Mirrors effect download progress onto the circular progress bar of the row that was tapped.
 */
package app.adapter;

class DownloadProgressListener implements downloader.ProgressCallback {
    final EffectPermissionCallback permissionCallback;

    DownloadProgressListener(EffectPermissionCallback effectPermissionCallback) {
        this.permissionCallback = effectPermissionCallback;
    }

    @Override
    public void onProgress(downloader.DownloadProgress downloadProgress) {
        // Multiplying by 100 before the long division keeps the percentage from truncating to 0:
        // 512 of 2048 bytes gives 51200 / 2048 = 25.
        permissionCallback.clickListener.holder.progressBar.setProgress((int) ((downloadProgress.currentBytes * 100L) / downloadProgress.totalBytes));
    }
}
