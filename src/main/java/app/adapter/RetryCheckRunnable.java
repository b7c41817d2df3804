/*
 * Reapplies a theme by appending the item name to the given key path and passing it to
 * saveAndApplyTheme, which reuses the image paths the adapter currently holds.
 */
package app.adapter;

import android.util.Log;

class RetryCheckRunnable implements Runnable {
    final KeyDownloadCallback completeCallback;
    final String keyPath;

    RetryCheckRunnable(KeyDownloadCallback completeCallback, String keyPath) {
        this.completeCallback = completeCallback;
        this.keyPath = keyPath;
    }

    @Override
    public void run() {
        Log.w("msg", "key_unpresed_imagefile_else==");

        String themePath = keyPath;
        themePath = themePath + completeCallback.permissionResultCallback.item.name;
        completeCallback.permissionResultCallback.adapter.saveAndApplyTheme(themePath);
    }
}
