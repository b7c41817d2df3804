/*
 * Turns download progress into a 0 to 100 percentage on the clicked row's progress bar.
 */
package app.adapter;

    class EffectProgressListener implements downloader.ProgressCallback {
        final ThemeEffectPermissionCallback permissionCallback;

        EffectProgressListener(ThemeEffectPermissionCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
        }

        public void onProgress(downloader.DownloadProgress downloadProgress) {
            // Multiplying before dividing keeps precision: 512 of 2048 bytes gives 51200 / 2048 =
            // 25.
            permissionCallback.clickListener.holder.progressBar.setProgress((int) ((downloadProgress.currentBytes * 100L) / downloadProgress.totalBytes));
        }
    }
