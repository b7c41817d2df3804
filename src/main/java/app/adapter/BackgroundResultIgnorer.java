/*
 * Completion listener for the animated GIF download; error and completion both do nothing, so that
 * download's outcome never reaches the UI.
 */
package app.adapter;

class BackgroundResultIgnorer implements com.androidnetworking.interfaces.DownloadListener {
    BackgroundResultIgnorer(BackgroundPermissionCallback backgroundPermissionCallback) {
    }
    
    @Override
    public void onError(com.androidnetworking.error.ANError anError) {
    }
    
    @Override
    public void onDownloadComplete() {
    }
}
