/*
 * Finishes the big preview download: on success it shows the preview in CreateThemeActivity,
 * closes the loading dialog, sets gifReady and rebinds the list. On error it only closes the
 * dialog. The adapter's context has to be a CreateThemeActivity for the cast.
 */
package app.adapter;

import app.config.StoragePaths;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

class BackgroundResultHandler implements com.androidnetworking.interfaces.DownloadListener {
    final BackgroundPermissionCallback callback;
    
    BackgroundResultHandler(BackgroundPermissionCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onError(com.androidnetworking.error.ANError anError) {
        this.callback.clickListener.adapter.loadingDialog.dismiss();
    }
    
    @Override
    public void onDownloadComplete() {
        ((CreateThemeActivity) this.callback.clickListener.adapter.context).showPreviewImage(this.callback.clickListener.adapter.bigPreviewPath);
        this.callback.clickListener.adapter.loadingDialog.dismiss();
        StoragePaths.gifReady = true;
        this.callback.clickListener.adapter.notifyDataSetChanged();
    }
}
