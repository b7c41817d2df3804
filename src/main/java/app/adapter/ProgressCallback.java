/*
 * Turns download progress into a percentage on the progress bar of the font row whose tap began
 * the download, reached through the permission callback's click listener.
 */
package app.adapter;

class ProgressCallback implements com.androidnetworking.interfaces.DownloadProgressListener {
    ThemeFontPermissionCallback permissionCallback;

    public ProgressCallback(ThemeFontPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onProgress(long downloadedBytes, long totalBytes) {
        // A total of 0 or less skips the update, which also avoids dividing by zero; 512 of 2048
        // bytes gives (512 * 100) / 2048 = 25.
        if (totalBytes > 0L) {
            int progress = (int)(downloadedBytes * 100L / totalBytes);
            permissionCallback.clickListener.holder.progressBar.setProgress(progress);
        }
    }
}
