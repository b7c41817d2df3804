/*
 * Reacts to a finished sound download for one list row, reached through permissionCallback to
 * itemClickListener, and from there to its holder and soundAdapter. Both outcomes hide the row's
 * progress bar. On success the downloaded path becomes the temporary selected sound, the keyboard
 * preview loads it, the list rebinds so the tick moves to this row, the preview panel opens and
 * the sound is played.
 */
package app.adapter;

import android.view.View;

import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

/**
 * Handles the download result for the row captured in SoundPermissionCallback.
 */
class DownloadCallback implements com.androidnetworking.interfaces.DownloadListener {

        final SoundPermissionCallback permissionCallback;
        final String path;
        final StringBuilder builder;

        DownloadCallback(SoundPermissionCallback permissionCallback, String path, StringBuilder builder) {
            this.permissionCallback = permissionCallback;
            this.path = path;
            this.builder = builder;
        }

        @Override
        public void onError(com.androidnetworking.error.ANError error) {
            permissionCallback.itemClickListener.holder.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onDownloadComplete() {
            permissionCallback.itemClickListener.holder.progressBar.setVisibility(View.GONE);
            permissionCallback.itemClickListener.soundAdapter.prefsEditor.putString("sound_path_tmp", path);
            permissionCallback.itemClickListener.soundAdapter.prefsEditor.putBoolean("sound_on_tmp", true);
            // commit writes synchronously, so the rebind triggered below already reads the new
            // sound_path_tmp when it places the tick.
            permissionCallback.itemClickListener.soundAdapter.prefsEditor.commit();
            CreateThemeActivity.loadSound(permissionCallback.itemClickListener.soundAdapter.context, path);
            permissionCallback.itemClickListener.soundAdapter.notifyDataSetChanged();
            ((CreateThemeActivity) permissionCallback.itemClickListener.soundAdapter.context).showPreviewPanel();

            try {
                // The row position is passed as the type; playSound loads the bundled raw sound
                // only for type 1, and for any other value it loads the file named by the
                // builder's text.
                permissionCallback.itemClickListener.soundAdapter.playSound(permissionCallback.itemClickListener.position, builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
