package app.adapter;

/**
 * No work on pause; the progress bar keeps its last value.
 */
class DownloadPauseListener implements g4.d_2 {
    DownloadPauseListener(EffectPermissionCallback effectPermissionCallback) {
    }

    @Override
    public void onPause() {
    }
}
