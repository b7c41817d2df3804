/*
 * Finishes a sparkle download started by SparklePermissionCallback. On success it hides the row's
 * progress bar and saves the target path from the shared builder as the chosen sparkle. It then
 * refreshes the list so the tick moves and hands the path to CreateThemeActivity. On error it only
 * hides the bar, leaving the earlier selection unchanged.
 */
package app.adapter;

import android.view.View;

import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

class SparkleDownloadCallback implements com.androidnetworking.interfaces.DownloadListener
{
    SparklePermissionCallback permissionCallback;
    /**
     * Full local path built by the permission callback; it is read here only after the download
     * ends.
     */
    final StringBuilder builder;



    SparkleDownloadCallback(SparklePermissionCallback permissionCallback, StringBuilder builder) {
        this.permissionCallback = permissionCallback;
        this.builder = builder;
    }

    @Override
    public void onDownloadComplete() {
        this.permissionCallback.clickListener.holder.progressBar.setVisibility(View.GONE);
        this.permissionCallback.clickListener.adapter.editor.putString("sparkle_path_tmp", this.builder.toString());
        this.permissionCallback.clickListener.adapter.editor.commit();
        this.permissionCallback.clickListener.adapter.notifyDataSetChanged();
        ((CreateThemeActivity) this.permissionCallback.clickListener.adapter.context).setBackgroundFile(this.builder.toString());

    }

    @Override
    public void onError(com.androidnetworking.error.ANError error) {
        this.permissionCallback.clickListener.holder.progressBar.setVisibility(View.GONE);
    }
}
