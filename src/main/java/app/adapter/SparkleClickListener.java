/*
 * Handles a tap on one sparkle effect in SparkleListAdapter. Position 0 clears the saved sparkle
 * path, commits, refreshes the list and tells CreateThemeActivity to drop its background file. Any
 * other position first requests storage permissions, then hands on to SparklePermissionCallback,
 * which selects or downloads the file.
 */
package app.adapter;

import android.view.View;

import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import app.common.KeyboardSettings;

class SparkleClickListener implements View.OnClickListener {
    final int position;
    final SparkleListAdapter.SparkleViewHolder holder;
    final SparkleListAdapter adapter;

    /**
     * Captures the adapter, the bound position and the row holder; the permission and download
     * callbacks reach all three through this object.
     */
    SparkleClickListener(SparkleListAdapter adapter, int i, SparkleListAdapter.SparkleViewHolder holder) {
        this.adapter = adapter;
        this.position = i;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        KeyboardSettings.isSoundOn = true;
        // The first item turns the sparkle effect off
        if (this.position == 0) {
            this.adapter.editor.putString("sparkle_path_tmp", "");
            // commit writes synchronously, so the rebind triggered next already reads the cleared
            // path when placing ticks.
            this.adapter.editor.commit();
            this.adapter.notifyDataSetChanged();
            ((CreateThemeActivity) this.adapter.context).setBackgroundFile( "");
            return;
        }

        PermissionDialogHelper.requestPermission(adapter.context,new SparklePermissionCallback(this),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }
}
