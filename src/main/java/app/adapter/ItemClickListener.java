/*
 * Handles a tap on a sound thumbnail according to the row position. Rows 0 and 1 write the choice
 * through the adapter's shared editor, reload the preview sound through CreateThemeActivity,
 * rebind the list so the tick follows the choice, and show the preview panel; this requires the
 * adapter's context to be a CreateThemeActivity. Any later row first asks for storage permission.
 */
package app.adapter;

import android.Manifest;
import android.view.View;

import app.common.KeyboardSettings;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

class ItemClickListener implements View.OnClickListener {

        /**
         * position and holder are read later by the permission and download callbacks so that they
         * update this same row.
         */
        final int position;
        final SoundListAdapter3 soundAdapter;
        final SoundListAdapter3.SoundViewHolder holder;

        ItemClickListener(SoundListAdapter3 soundAdapter, int position, SoundListAdapter3.SoundViewHolder holder) {
            this.soundAdapter = soundAdapter;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Set in every branch, including the one that turns the sound off.
            KeyboardSettings.isSoundOn = true;
            // 0 = sound off, 1 = built-in default sound, others are downloaded
            if (position == 0) {
                // An empty stored path is also the preference's default, so the off choice and an
                // unset preference tick the same rows.
                soundAdapter.prefsEditor.putString("sound_path_tmp", "");
                soundAdapter.prefsEditor.putBoolean("sound_on_tmp", false);
                soundAdapter.prefsEditor.commit();
                CreateThemeActivity.loadSound(soundAdapter.context, "");
                soundAdapter.notifyDataSetChanged();
                ((CreateThemeActivity) soundAdapter.context).showPreviewPanel();
            } else if (position == 1) {
                soundAdapter.prefsEditor.putString("sound_path_tmp", "Default");
                soundAdapter.prefsEditor.putBoolean("sound_on_tmp", true);
                soundAdapter.prefsEditor.commit();
                CreateThemeActivity.loadSound(soundAdapter.context, "Default");
                soundAdapter.notifyDataSetChanged();
                ((CreateThemeActivity) soundAdapter.context).showPreviewPanel();

                try {
                    // Type 1 makes playSound load the bundled raw sound, so the "Default" string
                    // is not used as a file path.
                    soundAdapter.playSound(position, "Default");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Downloaded sounds first go through the storage permission request. Selection
                // continues in SoundPermissionCallback.
                PermissionDialogHelper.requestPermission(soundAdapter.context, new SoundPermissionCallback(this),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        }
    }
