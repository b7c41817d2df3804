/*
 * Handles a tap on a downloadable font's image by asking for external-storage read and write
 * permissions, handing a ThemeFontPermissionCallback built around this listener to the permission
 * helper.
 */
package app.adapter;

import android.view.View;

import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

class FontClickListener implements View.OnClickListener {
    FontAdapter adapter;
    int position;
    FontAdapter.FontViewHolder holder;

    public FontClickListener(FontAdapter adapter, int position, FontAdapter.FontViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The callback receives this listener, which gives it the adapter, the position and the
        // holder of the tapped row.
        PermissionDialogHelper.requestPermission(adapter.context, new ThemeFontPermissionCallback(this),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});

    }
}
