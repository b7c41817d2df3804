package app.adapter;

/**
 * Links download completion to applyEffect.
 */
class EffectDownloadCallback implements downloader.DownloadCallback {
    final ThemeEffectPermissionCallback permissionCallback;

    EffectDownloadCallback(ThemeEffectPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /**
     * Download errors get no handling here.
     */
    public void onError(downloader.DownloadError downloadError) {
    }

    /**
     * Unpacks and selects the effect at the position captured by the click.
     */
    public void onDownloadComplete() {

        permissionCallback.clickListener.adapter.applyEffect(permissionCallback.clickListener.holder, permissionCallback.clickListener.position);
    }
}
