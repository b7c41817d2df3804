/*
 * Runs once storage permission is granted after a container tap and saves the chosen font into the
 * adapter's shared preferences editor. System fonts are saved by name; online fonts are either
 * saved by path and previewed in ThemeTestActivity after 200 ms, or downloaded first by
 * FontDownloadTask, which saves and previews on success.
 */
package app.adapter;

import android.os.Handler;

import app.config.StoragePaths;

import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import java.io.File;

class FontApplyPermissionCallback implements PermissionDialogHelper.PermissionResultCallback {
    final FontApplyClickListener listener;

    FontApplyPermissionCallback(FontApplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionGranted() {
        // The position and temporary name are put before the branch, so every path records them.
        listener.adapter.editor.putInt("selected_pos", listener.position);
        listener.adapter.editor.putInt("font_pos", listener.position);
        listener.adapter.editor.putString("font_name_tmp", listener.adapter.fonts.get(listener.position).getFileName());
        // The type string decides the source: "system" fonts are stored by file name alone, any
        // other type is treated as an online font kept in the font-style folder.
        if (listener.adapter.fonts.get(listener.position).getType().equals("system")) {
            listener.adapter.editor.putString("font_name", listener.adapter.fonts.get(listener.position).getFileName());
            listener.adapter.editor.putString("from_font", "system");
            listener.adapter.editor.putString("font_style", "system");
        } else {
            listener.adapter.editor.putString("from_font", "online");
            listener.adapter.editor.putString("font_style", "online");
            File file = new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + listener.adapter.fonts.get(listener.position).getFileName());
            if (!file.exists()) {
                // The download task commits the path and starts the preview itself once the file
                // is written; nothing more is done here for that case.
                listener.adapter.new FontDownloadTask(listener.holder.container, listener.holder.progressBar, listener.position).execute();
            } else {
                listener.adapter.editor.putString("font_path", StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + listener.adapter.fonts.get(listener.position).getFileName());
                listener.adapter.editor.commit();
                listener.adapter.notifyDataSetChanged();
                new Handler().postDelayed(new ApplyThemeTestStarter(this), 200);
            }
        }
        // Commits whatever is still pending on the shared editor; in the system and download
        // branches this is the only commit here, so the position and names are stored before any
        // download finishes.
        listener.adapter.editor.commit();
    }

    @Override
    public void onPermissionResult(boolean isSuccess) {

    }
}
