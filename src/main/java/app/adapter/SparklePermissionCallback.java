/*
 * Runs when storage permission is granted for a tapped sparkle. It creates the sparkle folder if
 * needed and builds the local path from the folder path plus the last '/'-segment of the item's
 * file URL. If that file already exists, it is selected at once. Otherwise the row's progress bar
 * is shown and a download to that folder and name starts. SparkleProgressListener drives the bar
 * and SparkleDownloadCallback saves the selection when the download completes.
 */
package app.adapter;

import android.view.View;

import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import app.config.StoragePaths;

import java.io.File;

class SparklePermissionCallback implements PermissionDialogHelper.PermissionResultCallback {
    final SparkleClickListener clickListener;

    SparklePermissionCallback(SparkleClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onPermissionGranted() {
        if (!clickListener.adapter.themeDir.exists()) {
            clickListener.adapter.themeDir.mkdirs();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StoragePaths.getSparkleFilePath());
        // Example: folder "/s/sparkle" and URL ".../glow.zip" give "/s/sparkle/glow.zip", because
        // the segment keeps its leading slash.
        stringBuilder.append(clickListener.adapter.items.get(clickListener.position).getFileUrl().substring(clickListener.adapter.items.get(clickListener.position).getFileUrl().lastIndexOf('/')));
        // Already downloaded: select it directly
        if (new File(stringBuilder.toString()).exists()) {
            clickListener.holder.progressBar.setVisibility(View.GONE);
            clickListener.adapter.editor.putString("sparkle_path_tmp", stringBuilder.toString());
            clickListener.adapter.editor.commit();
            clickListener.adapter.notifyDataSetChanged();
            ((CreateThemeActivity) clickListener.adapter.context).setBackgroundFile( stringBuilder.toString());
        } else {



            String url =  clickListener.adapter.items.get(clickListener.position).getFileUrl();
            clickListener.holder.progressBar.setVisibility(View.VISIBLE);

            // Download arguments are the source URL, the target folder and the same slash-prefixed
            // file name used in stringBuilder, which is passed on to the completion callback.
            com.androidnetworking.AndroidNetworking.download(url,
                    StoragePaths.getSparkleFilePath(),
                    clickListener.adapter.items.get(clickListener.position).
                            getFileUrl().substring(clickListener.adapter.items.get(clickListener.position).getFileUrl().lastIndexOf('/'))
            )
                    .setTag("downloadTest")
                    .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                    .build()
                    .setDownloadProgressListener(new SparkleProgressListener(this))
                    .startDownload(new SparkleDownloadCallback(this,stringBuilder));

        }
    }

    @Override
    public void onPermissionResult(boolean granted) {

    }
}
