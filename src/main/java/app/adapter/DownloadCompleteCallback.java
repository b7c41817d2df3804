/*
 * Reacts to a finished effect download by handing the tapped row's holder and position back to the
 * adapter, which unpacks and applies the archive. Download errors are received and ignored.
 */
package app.adapter;

class DownloadCompleteCallback implements downloader.DownloadCallback {
    final EffectPermissionCallback permissionCallback;

    DownloadCompleteCallback(EffectPermissionCallback effectPermissionCallback) {
        this.permissionCallback = effectPermissionCallback;
    }

    @Override
    public void onDownloadComplete() {
        permissionCallback.clickListener.adapter.extractAndApplyEffect(permissionCallback.clickListener.holder, permissionCallback.clickListener.position);
    }

    @Override
    public void onError(downloader.DownloadError downloadError) {
    }
}
