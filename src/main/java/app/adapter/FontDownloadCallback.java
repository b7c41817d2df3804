/*
 * Handles the end of a font download for one row of the font list. On success it saves the file
 * name as font_path_tmp and applies the font from the font style folder through
 * CreateThemeActivity. It then hides the row's progress bar and refreshes the list. On error it
 * only hides the progress bar.
 */
package app.adapter;

import android.view.View;

import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

import app.config.StoragePaths;

/**
 * Completion handler for a font download started by ThemeFontPermissionCallback.
 */
class FontDownloadCallback implements com.androidnetworking.interfaces.DownloadListener {
    ThemeFontPermissionCallback permissionCallback;

    public FontDownloadCallback(ThemeFontPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onError(com.androidnetworking.error.ANError error) {
        permissionCallback.clickListener.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadComplete() {
        // The row position still indexes adapter.fonts here, so the list must keep its order until
        // the download ends.
        permissionCallback.clickListener.adapter.editor.putString("font_path_tmp", permissionCallback.clickListener.adapter.fonts.get(permissionCallback.clickListener.position).getFileName());
        permissionCallback.clickListener.adapter.editor.commit();
        ((CreateThemeActivity) permissionCallback.clickListener.adapter.context).applyFont2(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + permissionCallback.clickListener.adapter.fonts.get(permissionCallback.clickListener.position).getFileName());

        permissionCallback.clickListener.holder.progressBar.setVisibility(View.GONE);
        permissionCallback.clickListener.adapter.notifyDataSetChanged();
    }
}
