/*
 * Progress listener attached to the big preview download; it drops each update and its constructor
 * argument.
 */
package app.adapter;

class SmallPreviewProgressIgnorer implements com.androidnetworking.interfaces.DownloadProgressListener {
    SmallPreviewProgressIgnorer(BackgroundPermissionCallback backgroundPermissionCallback) {
    }
    
    @Override
    public void onProgress(long bytesDownloaded, long totalBytes) {
    }
}
