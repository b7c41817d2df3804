/*
 * Handles taps on animation list rows. Row 0 clears the saved animation path, refreshes the list
 * and shows the theme preview with an empty path. Any other row asks for the storage permissions,
 * and PermissionCallback then reads this listener's position, adapter and holder fields.
 */
package app.adapter;

import android.view.View;

import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import app.common.KeyboardSettings;

class DownloadClickListener implements View.OnClickListener {

    final int position;
    final AnimationListAdapter adapter;
    final AnimationListAdapter.SoundViewHolder holder;

    DownloadClickListener(AnimationListAdapter adapter, int i, AnimationListAdapter.SoundViewHolder holder) {
        this.adapter = adapter;
        this.position = i;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Set on every tap, including row 0.
        KeyboardSettings.isSoundOn = true;
        if (position == 0) {
            adapter.prefsEditor.putString("animation_path_tmp", "");
            // commit writes synchronously, so the cleared value is stored before the list rebinds
            // and reads it.
            adapter.prefsEditor.commit();
            adapter.notifyDataSetChanged();
            ((CreateThemeActivity) adapter.context).showThemePreview("");
            return;
        }
        PermissionDialogHelper.requestPermission(adapter.context, new PermissionCallback(this), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }
}
