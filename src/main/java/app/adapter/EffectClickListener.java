/*
 * Handles a tap on one effect row and keeps the adapter, position and holder so later callbacks
 * can reach that row. Row 0 turns the keyboard effect off, stores the selection and opens the
 * theme test screen 200 ms later. Any other row asks for storage permissions and continues in
 * EffectPermissionCallback.
 */
package app.adapter;

import android.os.Handler;
import android.view.View;

import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

class EffectClickListener implements View.OnClickListener {
    final int position;
    final EffectListAdapter.EffectViewHolder holder;
    final EffectListAdapter adapter;

    EffectClickListener(EffectListAdapter adapter, int position, EffectListAdapter.EffectViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Row 0 is the off entry: it needs no download and no storage access.
        if (this.position == 0) {
            adapter.editor.putBoolean("keyboard_effect_on", false);
            adapter.editor.putInt("effect_pos", position);
            adapter.editor.commit();
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(new OpenThemeTestRunnable(this), 200);
            return;
        }

        // Both storage permissions are requested because the granted path creates, writes and
        // reads files under the effect directory.
        PermissionDialogHelper.requestPermission(adapter.context, new EffectPermissionCallback(this),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"});
    }
}
