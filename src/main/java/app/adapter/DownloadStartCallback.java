/*
 * Start and resume listener for the animation download; it ignores its argument and does nothing.
 */
package app.adapter;

import downloader.StartCallback;

class DownloadStartCallback implements StartCallback {
    DownloadStartCallback(PermissionCallback permissionCallback) {
    }


    @Override
    public void onStart() {
    }
}
