/*
 * Progress listener for the animated GIF download; it drops each update and its constructor
 * argument.
 */
package app.adapter;

class BackgroundProgressIgnorer implements com.androidnetworking.interfaces.DownloadProgressListener {
    BackgroundProgressIgnorer(BackgroundPermissionCallback backgroundPermissionCallback) {
    }
    
    @Override
    public void onProgress(long bytesDownloaded, long totalBytes) {
    }
}
