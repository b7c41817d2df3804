/*
 * Finishes a sound download started by PermissionGrantListener. The row's progress bar is hidden
 * after either outcome. Only on success is the file name stored as the selected sound, sound
 * enabled, the list refreshed and the downloaded file played from the path built before the
 * download. An error saves nothing.
 */
package app.adapter;

import android.view.View;

import app.common.KeyboardSettings;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

class SoundDownloadListener implements DownloadListener {
    final PermissionGrantListener grantListener;
    final String fileName;
    final StringBuilder path;

    SoundDownloadListener(PermissionGrantListener grantListener, String fileName, StringBuilder path) {
        this.grantListener = grantListener;
        this.fileName = fileName;
        this.path = path;
    }

    @Override
    public void onError(ANError downloadError) {
        grantListener.clickListener.holder.progress.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadComplete() {
        grantListener.clickListener.holder.progress.setVisibility(View.GONE);
        KeyboardSettings.selectedSoundId = fileName;
        SoundListAdapter adapter = grantListener.clickListener.adapter;
        adapter.editor.putString("selectedSountID", fileName);
        adapter.editor.putBoolean("soundEnable", true);
        // Committed before the refresh so the rebound rows read the new "selectedSountID" and move
        // the tick.
        adapter.editor.commit();
        adapter.notifyDataSetChanged();
        try {
            adapter.playSound(grantListener.clickListener.position, path.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
