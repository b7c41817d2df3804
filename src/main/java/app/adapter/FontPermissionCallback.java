/*
 * Runs once storage permission is granted after a text-image tap and decides how the chosen font
 * is applied. Every branch writes into the adapter's shared editor; the two direct branches
 * commit, refresh the list and post a ThemeTestStarter with a 200 ms delay, while the missing-file
 * branch hands off to FontDownloadTask.
 */
package app.adapter;

import android.os.Handler;

import app.common.KeyboardSettings;
import app.config.StoragePaths;

import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import java.io.File;

/**
 * A "system" font is read from its own path, so it is saved and previewed at once; an online font
 * is downloaded first when its file is missing.
 */
class FontPermissionCallback implements PermissionDialogHelper.PermissionResultCallback {
    final FontItemClickListener listener;

    FontPermissionCallback(FontItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionGranted() {
        if (listener.adapter.fonts.get(listener.position).getType().equals("system")) {
            listener.adapter.editor.putString("from_font", "system");
            listener.adapter.editor.putString("font_style", "system");
            KeyboardSettings.hasCustomBackground = true;
            listener.adapter.editor.putInt("selected_pos", listener.position);
            listener.adapter.editor.putInt("font_pos", listener.position);
            listener.adapter.editor.putString("font_name", listener.adapter.fonts.get(listener.position).getFileName());
            listener.adapter.editor.putString("font_name_tmp", listener.adapter.fonts.get(listener.position).getFileName());
            // For a system font the stored path is the file name itself.
            listener.adapter.editor.putString("font_path", listener.adapter.fonts.get(listener.position).getFileName());
            listener.adapter.editor.commit();
            listener.adapter.notifyDataSetChanged();
            // The delay lets the committed preferences and the list refresh go through before
            // ThemeTestActivity opens.
            new Handler().postDelayed(new ThemeTestStarter(this), 200);
        } else {
            listener.adapter.editor.putString("from_font", "online");
            listener.adapter.editor.putString("font_style", "online");
            File file = new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + listener.adapter.fonts.get(listener.position).getFileName());
            if (!file.exists()) {
                // Only "from_font" and "font_style" have been put so far and they are not
                // committed here; they stay pending on the shared editor until
                // FontDownloadTask.onPostExecute commits, and remain uncommitted if the download
                // returns null.
                listener.adapter.new FontDownloadTask(listener.holder.container, listener.holder.progressBar, listener.position).execute();
            } else {
                // Here the file is already in the font-style folder, so it is saved by its full
                // path and previewed without downloading.
                KeyboardSettings.hasCustomBackground = true;
                listener.adapter.editor.putInt("selected_pos", listener.position);
                listener.adapter.editor.putInt("font_pos", listener.position);
                listener.adapter.editor.putString("font_name", listener.adapter.fonts.get(listener.position).getFileName());
                listener.adapter.editor.putString("font_name_tmp", listener.adapter.fonts.get(listener.position).getFileName());
                listener.adapter.editor.putString("font_path", StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + listener.adapter.fonts.get(listener.position).getFileName());
                listener.adapter.editor.commit();
                listener.adapter.notifyDataSetChanged();
                new Handler().postDelayed(new ThemeTestStarter(this), 200);
            }
        }
    }

    @Override
    public void onPermissionResult(boolean isSuccess) {

    }
}
