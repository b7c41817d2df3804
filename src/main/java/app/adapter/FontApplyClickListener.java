/*
 * Handles a tap on a row's container in OnlineFontAdapter: it hides the soft keyboard, then asks
 * for both storage permissions, and FontApplyPermissionCallback, given this listener, then reaches
 * the adapter, position and holder through its fields.
 */
package app.adapter;

import android.Manifest;
import android.view.View;

import app.common.KeyboardSettings;

import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

class FontApplyClickListener implements View.OnClickListener {
    final OnlineFontAdapter adapter;
    final int position;
    final OnlineFontAdapter.FontViewHolder holder;

    FontApplyClickListener(OnlineFontAdapter adapter, int position, OnlineFontAdapter.FontViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        OnlineFontAdapter.hideKeyboard(adapter.context);
        // Set before the permission request, so the flag is true even if permission is not
        // granted.
        KeyboardSettings.hasCustomBackground = true;
        PermissionDialogHelper.requestPermission(adapter.context, new FontApplyPermissionCallback(this),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }
}
