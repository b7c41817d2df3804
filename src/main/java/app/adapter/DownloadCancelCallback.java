/*
 * Cancel listener for the animation download; it ignores its argument and does nothing.
 */
package app.adapter;

import downloader.CancelCallback;

class DownloadCancelCallback implements CancelCallback {
    DownloadCancelCallback(PermissionCallback permissionCallback) {
    }

    @Override
    public void onCancel() {

    }
}
