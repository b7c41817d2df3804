/*
 * Ends an effect download by reaching through the permission callback's click listener to the
 * adapter, holder and position the download was started for.
 */
package app.adapter;

import android.view.View;

class EffectDownloadCallback implements downloader.DownloadCallback {
    final ThemeEffectPermissionCallback permissionCallback;

    EffectDownloadCallback(ThemeEffectPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /**
     * A failed download hides the progress again.
     */
    public void onError(downloader.DownloadError downloadError) {
        permissionCallback.clickListener.holder.progressBar.setVisibility(View.GONE);
    }

    /**
     * Success hands over to applyEffect, which unzips and selects the effect.
     */
    public void onDownloadComplete() {

        permissionCallback.clickListener.adapter.applyEffect(permissionCallback.clickListener.holder, permissionCallback.clickListener.position);
    }
}
