/*
 * Completion listener for the small preview download; error and completion are both ignored, so
 * the loading dialog never waits on this file.
 */
package app.adapter;

class SmallPreviewResultIgnorer implements com.androidnetworking.interfaces.DownloadListener {
    SmallPreviewResultIgnorer(BackgroundPermissionCallback backgroundPermissionCallback) {
    }
    
    @Override
    public void onError(com.androidnetworking.error.ANError anError) {
    }
    
    @Override
    public void onDownloadComplete() {
    }
}
