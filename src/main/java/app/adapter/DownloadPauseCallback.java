/*
 * Pause listener for the animation download; it ignores its argument and does nothing.
 */
package app.adapter;

import downloader.PauseCallback;

class DownloadPauseCallback implements PauseCallback {

    DownloadPauseCallback(PermissionCallback permissionCallback) {
    }

    @Override
    public void onPause() {
    }
}
