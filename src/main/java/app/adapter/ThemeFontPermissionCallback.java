/*
 * Continues a font choice once storage access is granted. It records the font's file name and row
 * position. If the file is already in the font style folder, it saves the font as the chosen
 * online font, applies it through CreateThemeActivity and refreshes the list. Otherwise it makes
 * the folders, shows the row's progress bar and downloads the file there, and ProgressCallback and
 * FontDownloadCallback handle progress and completion.
 */
package app.adapter;

import android.view.View;

import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import app.common.KeyboardSettings;
import app.config.StoragePaths;

import java.io.File;

class ThemeFontPermissionCallback implements PermissionDialogHelper.PermissionResultCallback {
    FontClickListener clickListener;

    public ThemeFontPermissionCallback(FontClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPermissionGranted() {
        KeyboardSettings.isSoundOn = true;
        KeyboardSettings.hasCustomBackground=true;
        // The local-file branch commits these two edits. In the download case they stay pending
        // until FontDownloadCallback commits the shared editor.
        clickListener.adapter.editor.putString("font_name_tmp", clickListener.adapter.fonts.get(clickListener.position).getFileName());
        // The row position indexes adapter.fonts here and again in FontDownloadCallback, so both
        // must see the same list.
        clickListener.adapter.editor.putInt("selected_pos", clickListener.position);
        // Font already downloaded: apply it directly
        if (new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + clickListener.adapter.fonts.get(clickListener.position).getFileName()).exists()) {
            // font_pos, font_select, offline_font, from_font and font_style are written only for a
            // font already on disk; the download path saves only font_path_tmp on completion.
            clickListener.adapter.editor.putInt("font_pos", clickListener.position);

            clickListener.adapter.editor.putBoolean("font_select", true);
            clickListener.adapter.editor.putBoolean("offline_font", false);
            clickListener.adapter.editor.putString("from_font", "online");
            clickListener.adapter.editor.putString("font_style", "online");
            clickListener.adapter.editor.putString("font_path_tmp", clickListener.adapter.fonts.get(clickListener.position).getFileName());
            clickListener.adapter.editor.commit();
            ((CreateThemeActivity) clickListener.adapter.context).applyFont2(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + clickListener.adapter.fonts.get(clickListener.position).getFileName());
            clickListener.adapter.notifyDataSetChanged();
            // Returning here keeps the download below from running for a font already on disk.
            return;
        }
        // The base folder and then its font style subfolder are made if missing, so the download
        // has a directory to write into.
        if (!new File(StoragePaths.getFilePath()).exists()) {
            new File(StoragePaths.getFilePath()).mkdirs();
        }
        if (!new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder).exists()) {
            new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder).mkdirs();
        }
        if (!new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + clickListener.adapter.fonts.get(clickListener.position).getFileName()).exists()) {
            // The progress bar stays visible until FontDownloadCallback hides it on completion or
            // on error.
            clickListener.holder.progressBar.setVisibility(View.VISIBLE);
        }
        // ProgressCallback and FontDownloadCallback receive progress and completion for this download
        // and update this row's holder.
        com.androidnetworking.AndroidNetworking.download(clickListener.adapter.fonts.get(clickListener.position).getUrl(), StoragePaths.getFilePath() + StoragePaths.fontStyleFolder, clickListener.adapter.fonts.get(clickListener.position).getFileName())
                .setTag("downloadTest")
                .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new ProgressCallback(this))
                .startDownload(new FontDownloadCallback(this));
    }

    @Override
    public void onPermissionResult(boolean isPermissionAllowed) {
    }


}
