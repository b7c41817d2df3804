/*
 * Updates the tapped row's circular progress bar with the download's progress as a whole percent.
 */
package app.adapter;

class SparkleProgressListener implements com.androidnetworking.interfaces.DownloadProgressListener {
    SparklePermissionCallback permissionCallback;


    SparkleProgressListener(SparklePermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onProgress(long downloaded, long total) {
        // Skips unknown or zero totals, which would divide by zero; e.g. 512 of 2048 bytes gives
        // 51200 / 2048 = 25.
        if (total > 0) {
            this.permissionCallback.clickListener.holder.progressBar.setProgress((int) (((downloaded * 100) / total)));

        }
    }
}
