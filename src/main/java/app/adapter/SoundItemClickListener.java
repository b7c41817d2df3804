/*
 * Handles taps on a sound row by position. Row 0 turns sound off, row 1 selects and plays the
 * built-in default, and any later row requests storage permissions and leaves the rest to
 * PermissionGrantListener. Each choice is written through the adapter's shared preferences editor
 * and the list is refreshed, so the tick follows the saved selection.
 */
package app.adapter;

import android.view.View;

import app.common.KeyboardSettings;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

class SoundItemClickListener implements View.OnClickListener {
    final SoundListAdapter adapter;
    final int position;
    final SoundListAdapter.SoundViewHolder holder;

    SoundItemClickListener(SoundListAdapter adapter, int position, SoundListAdapter.SoundViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (position == 0) {
            // Off stores an empty id and disables sound; nothing is played.
            KeyboardSettings.selectedSoundId = "";
            adapter.editor.putString("selectedSountID", "");
            adapter.editor.putBoolean("soundEnable", false);
            adapter.editor.commit();
            adapter.notifyDataSetChanged();

        } else if (position == 1) {
            KeyboardSettings.selectedSoundId = "Default";
            adapter.editor.putString("selectedSountID", "Default");
            adapter.editor.putBoolean("soundEnable", true);
            adapter.editor.commit();
            adapter.notifyDataSetChanged();
            try {
                // Position 1 makes playSound load the raw default resource, so the "Default" path
                // is never opened as a file.
                adapter.playSound(position, "Default");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PermissionDialogHelper.PermissionResultCallback result = new PermissionGrantListener(this);
            // The download or playback for this row happens only in onPermissionGranted.
            PermissionDialogHelper.requestPermission(adapter.context, result,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"});
        }
    }
}
