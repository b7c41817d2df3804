package app.adapter;

/**
 * Links download completion to applyEffect.
 */
class EffectDownloadCallback implements downloader.DownloadCallback {
    final EffectPermissionCallback permissionCallback;

    EffectDownloadCallback(EffectPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /**
     * Download errors get no handling here.
     */
    public void c(downloader.DownloadError downloadError) {
    }

    /**
     * Unpacks and selects the effect at the position captured by the click.
     */
    public void b() {

        permissionCallback.clickListener.adapter.applyEffect(permissionCallback.clickListener.holder, permissionCallback.clickListener.position);
    }
}
