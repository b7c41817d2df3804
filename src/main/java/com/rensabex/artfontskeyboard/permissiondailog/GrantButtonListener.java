/*
 * Handles the grant button of the dialog built by requestPermissionWithCallback. It keeps the
 * context, the permission list and the callback. On a tap it closes the dialog, sets the shared
 * granted flag and starts the system request. A PermissionRequestListener created with this object
 * reads those fields to report the outcome.
 */
package com.rensabex.artfontskeyboard.permissiondailog;

import android.content.Context;

import com.nabinbhandari.android.permissions.Permissions;

import dialogs.StyledDialog;

class GrantButtonListener implements StyledDialog.OnPositiveClickListener {
    final Context context;
    final String[] permissions;
    final PermissionDialogHelper.PermissionCallback callback;

    GrantButtonListener(Context context, String[] permissions,
                        PermissionDialogHelper.PermissionCallback callback) {
        this.context = context;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void onClick(StyledDialog dialog) {
        dialog.dismiss();
        // Marks that the grant button was used. Only requestPermission's dismiss listener reads
        // this flag.
        PermissionDialogHelper.granted = true;
        Permissions.check(context, permissions, null, null,
                new PermissionRequestListener(this));
    }
}
