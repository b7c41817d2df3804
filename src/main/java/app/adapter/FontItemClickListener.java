/*
 * Handles a tap on a row's text image in OnlineFontAdapter: it hides the soft keyboard and
 * requests both storage permissions, passing itself to FontPermissionCallback, which reads the
 * adapter, position and holder from it.
 */
package app.adapter;

import android.Manifest;
import android.view.View;

import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

class FontItemClickListener implements View.OnClickListener {
    final OnlineFontAdapter adapter;
    final int position;
    final OnlineFontAdapter.FontViewHolder holder;

    FontItemClickListener(OnlineFontAdapter adapter, int position, OnlineFontAdapter.FontViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        OnlineFontAdapter.hideKeyboard(adapter.context);
        PermissionDialogHelper.requestPermission(adapter.context, new FontPermissionCallback(this),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }
}
