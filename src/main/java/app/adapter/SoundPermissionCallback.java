/*
 * Runs once storage access is granted for a tapped sound row. It builds the local file path from
 * the sound folder path plus the last segment of the sound's URL. If that file exists, it saves it
 * as the pending sound, loads it, refreshes the list, shows the preview panel and plays it.
 * Otherwise it downloads the file under that name, and SoundProgressListener and DownloadCallback
 * handle progress and completion.
 */
package app.adapter;

import android.view.View;

import app.config.StoragePaths;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import java.io.File;

class SoundPermissionCallback implements PermissionDialogHelper.PermissionResultCallback {

        final ItemClickListener itemClickListener;

        SoundPermissionCallback(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onPermissionResult(boolean isGranted) {
        }

        @Override
        public void onPermissionGranted() {
            if (!itemClickListener.soundAdapter.soundDir.exists()) {
                itemClickListener.soundAdapter.soundDir.mkdirs();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(StoragePaths.getSoundFilePath());
            // substring from lastIndexOf('/') keeps the slash: for a URL ending in
            // /sounds/click.mp3, path is "/click.mp3", so it joins the sound folder path without a
            // separator. A URL with no slash gives index -1, and substring throws.
            String path = itemClickListener.soundAdapter.sounds.get(itemClickListener.position).getPath().substring(itemClickListener.soundAdapter.sounds.get(itemClickListener.position).getPath().lastIndexOf('/'));
            sb.append(path);
            File file = new File(sb.toString());

            if (file.exists()) {
                itemClickListener.holder.progressBar.setVisibility(View.GONE);
                // The saved value is the slash-led file name, not the full path, and the same
                // string goes to loadSound.
                itemClickListener.soundAdapter.prefsEditor.putString("sound_path_tmp", path);
                itemClickListener.soundAdapter.prefsEditor.putBoolean("sound_on_tmp", true);
                itemClickListener.soundAdapter.prefsEditor.commit();
                CreateThemeActivity.loadSound(itemClickListener.soundAdapter.context, path);
                itemClickListener.soundAdapter.notifyDataSetChanged();
                ((CreateThemeActivity) itemClickListener.soundAdapter.context).showPreviewPanel();
                try {
                    // A playback failure is only printed, so the selection saved above stays in
                    // place.
                    itemClickListener.soundAdapter.playSound(itemClickListener.position, sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String soundUrl = itemClickListener.soundAdapter.sounds.get(itemClickListener.position).getPath();
                itemClickListener.holder.progressBar.setVisibility(View.VISIBLE);
                // download the sound into the sound folder, reporting progress on the item
                com.androidnetworking.AndroidNetworking.download(soundUrl, StoragePaths.getSoundFilePath(), path).setTag("downloadTest").setPriority(com.androidnetworking.common.Priority.MEDIUM).build().setDownloadProgressListener(new SoundProgressListener(this)).startDownload(new DownloadCallback(this, path, sb));


            }
        }
    }
