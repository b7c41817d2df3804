/*
 * Receives the downloader's pause notification for an effect download and ignores it.
 */
package app.adapter;

class DownloadPauseListener implements downloader.PauseCallback {
    DownloadPauseListener(EffectPermissionCallback effectPermissionCallback) {
    }

    @Override
    public void onPause() {
    }
}
