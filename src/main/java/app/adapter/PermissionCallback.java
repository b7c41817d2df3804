/*
 * After storage access is granted, works out the local animation path from the item's zip URL. If
 * that path already exists, it becomes the selection: it is saved to the "animation_path_tmp"
 * preference, the list refreshes and the theme preview opens with it. Otherwise the progress ring
 * is shown and the zip is downloaded into the adapter's directory, with the callbacks in this
 * package attached. AnimationCompleteCallback receives the path builder when the download
 * finishes.
 */
package app.adapter;

import android.view.View;

import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import app.config.StoragePaths;
import downloader.FileDownloader;

import java.io.File;

class PermissionCallback implements PermissionDialogHelper.PermissionResultCallback {

    final DownloadClickListener clickListener;

    PermissionCallback(DownloadClickListener downloadClickListener) {
        this.clickListener = downloadClickListener;
    }

    @Override
    public void onPermissionResult(boolean z) {
    }

    @Override
    public void onPermissionGranted() {
        // The directory is created before the existence check and the download, which both rely on
        // it.
        if (!clickListener.adapter.directory.exists()) {
            clickListener.adapter.directory.mkdirs();
        }

        StringBuilder filePathBuilder = new StringBuilder();
        filePathBuilder.append(StoragePaths.getAnimationFilePath());
        // Takes the text from the last '/' up to the last '.': ".../anims/snow.zip" gives "/snow".
        // Its leading slash acts as the separator after the base path.
        String filename = clickListener.adapter.sounds.get(clickListener.position).getZipUrl().substring(clickListener.adapter.sounds.get(clickListener.position).getZipUrl().lastIndexOf('/'), clickListener.adapter.sounds.get(clickListener.position).getZipUrl().lastIndexOf('.'));
        filePathBuilder.append(filename);

        File downloadedFile = new File(filePathBuilder.toString());
        // Checks the extracted name without ".zip", so an animation that was already unpacked is
        // reused without a new download.
        if (downloadedFile.exists()) {
            clickListener.holder.progressBar.setVisibility(View.GONE);
            clickListener.adapter.prefsEditor.putString("animation_path_tmp", filePathBuilder.toString());
            clickListener.adapter.prefsEditor.commit();
            clickListener.adapter.notifyDataSetChanged();
            ((CreateThemeActivity) clickListener.adapter.context).showThemePreview(filePathBuilder.toString());
            return;
        }
        clickListener.holder.progressBar.setVisibility(View.VISIBLE);

        // The archive is saved as filename + ".zip", for example "/snow.zip", inside the adapter's
        // directory.
        FileDownloader.download(clickListener.adapter.sounds.get(clickListener.position).getZipUrl(),
                        clickListener.adapter.directory.getAbsolutePath(),
                        filename + ".zip")
                .build()
                .setOnCancelListener(new DownloadCancelCallback(this))
                .setOnPauseListener(new DownloadPauseCallback(this))
                .setOnStartOrResumeListener(new DownloadStartCallback(this))
                .setOnProgressListener(new DownloadProgressCallback(this))
                .start(new AnimationCompleteCallback(this, filePathBuilder));
    }
}
