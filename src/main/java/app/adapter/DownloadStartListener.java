/*
 * Receives the downloader's start-or-resume notification for an effect download and ignores it.
 */
package app.adapter;

class DownloadStartListener implements downloader.StartCallback {
    DownloadStartListener(EffectPermissionCallback effectPermissionCallback) {
    }

    @Override
    public void onStart() {
    }
}
