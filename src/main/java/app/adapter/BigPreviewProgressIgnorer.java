/*
 * Progress listener attached to the small preview download; it drops each update and its
 * constructor argument.
 */
package app.adapter;

class BigPreviewProgressIgnorer implements com.androidnetworking.interfaces.DownloadProgressListener {
    BigPreviewProgressIgnorer(BackgroundPermissionCallback backgroundPermissionCallback) {
    }
    
    @Override
    public void onProgress(long bytesDownloaded, long totalBytes) {
    }
}
