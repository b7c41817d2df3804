/*
 * Runs once storage permission is granted for a downloadable sound row chosen through
 * SoundItemClickListener. It builds a local path from the sound URL's last segment. If that file
 * already exists, it selects and plays it at once; otherwise it downloads it to that path. The
 * progress and completion listeners get this object and reach the row's holder and adapter through
 * clickListener.
 */
package app.adapter;

import android.view.View;

import app.common.KeyboardSettings;
import app.config.StoragePaths;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;

import java.io.File;

class PermissionGrantListener implements PermissionDialogHelper.PermissionResultCallback {
    final SoundItemClickListener clickListener;

    PermissionGrantListener(SoundItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPermissionGranted() {
        SoundListAdapter adapter = clickListener.adapter;
        // The sound folder is created before the check or the download, so the download has a
        // directory to write into.
        if (!adapter.soundDir.exists()) {
            adapter.soundDir.mkdirs();
        }

        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(StoragePaths.getSoundFilePath());
        // The name is taken from the last '/' onward, slash included; for example, a URL ending in
        // "/click.mp3" gives "/click.mp3", which is appended straight onto the folder path.
        // SoundListAdapter derives its row ids the same way, so the tick can match.
        String fileName = adapter.sounds.get(clickListener.position).getUrl().substring(adapter.sounds.get(clickListener.position).getUrl().lastIndexOf('/'));

        pathBuilder.append(fileName);

        File checkFile = new File(pathBuilder.toString());

        if (checkFile.exists()) {
            clickListener.holder.progress.setVisibility(View.GONE);
            KeyboardSettings.selectedSoundId = fileName;
            adapter.editor.putString("selectedSountID", fileName);
            adapter.editor.putBoolean("soundEnable", true);
            // Committed before notifyDataSetChanged, so rebinding reads the new selection and
            // moves the tick.
            adapter.editor.commit();
            adapter.notifyDataSetChanged();
            try {
                adapter.playSound(clickListener.position, pathBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String url = adapter.sounds.get(clickListener.position).getUrl();

            clickListener.holder.progress.setVisibility(View.VISIBLE);
            // The download targets the same folder and file name that pathBuilder holds, so the
            // completion listener can play the file from that path.
            AndroidNetworking.download(url, StoragePaths.getSoundFilePath(), fileName)
                    .setTag("downloadTest")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setDownloadProgressListener(new SoundDownloadProgressListener(this))
                    .startDownload(new SoundDownloadListener(this, fileName, pathBuilder));

        }
    }

    /**
     * Left empty; all work happens in onPermissionGranted.
     */
    @Override
    public void onPermissionResult(boolean isGranted) {

    }
}
