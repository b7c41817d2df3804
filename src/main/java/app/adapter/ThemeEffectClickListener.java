/*
 * Handles a tap on one row of the effect list. Row 0 turns the effect off: it saves effect_on_tmp
 * as false, the position and an empty effect path, then refreshes the list. Any other row asks for
 * storage permissions and leaves the rest to ThemeEffectPermissionCallback.
 */
package app.adapter;

import android.Manifest;
import android.view.View;

import app.common.KeyboardSettings;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

class ThemeEffectClickListener implements View.OnClickListener {
    final EffectAdapter adapter;
    final int position;
    final EffectAdapter.EffectViewHolder holder;

    ThemeEffectClickListener(EffectAdapter adapter, int position, EffectAdapter.EffectViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View view) {

        // Row 0 is the no-effect entry, so it needs no files or permission. commit saves the
        // values before the list redraws.
        if (position == 0) {
            adapter.editor.putBoolean("effect_on_tmp", false);
            adapter.editor.putInt("effect_pos_tmp", position);
            adapter.editor.putString("effect_path_tmp", "");
            adapter.editor.commit();
            adapter.notifyDataSetChanged();

            KeyboardSettings.isSoundOn = true;

        } else {

            // Every other effect needs storage access first. ThemeEffectPermissionCallback continues
            // the work once access is granted.
            PermissionDialogHelper.requestPermission(adapter.context, new ThemeEffectPermissionCallback(this),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE});
        }

    }
}
