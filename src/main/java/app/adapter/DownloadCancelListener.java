/*
 * Receives the downloader's cancel notification for an effect download and ignores it.
 */
package app.adapter;

class DownloadCancelListener implements downloader.CancelCallback {
    DownloadCancelListener(EffectPermissionCallback effectPermissionCallback) {
    }

    @Override
    public void onCancel() {
    }
}
