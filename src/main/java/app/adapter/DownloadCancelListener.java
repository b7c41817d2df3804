package app.adapter;

/**
 * No work on cancel; the progress bar stays visible.
 */
class DownloadCancelListener implements g4.f_2 {
    DownloadCancelListener(EffectPermissionCallback effectPermissionCallback) {
    }

    @Override
    public void a() {
    }
}
