/*
 * Receives the Permissions.check outcome for the grant-button path and forwards it to the
 * PermissionCallback held by the GrantButtonListener that created it.
 */
package com.rensabex.artfontskeyboard.permissiondailog;

import android.content.Context;

import com.nabinbhandari.android.permissions.PermissionHandler;

import java.util.ArrayList;

class PermissionRequestListener extends PermissionHandler {
    final private GrantButtonListener outer;

    PermissionRequestListener(GrantButtonListener grantButtonListener) {
        super();
        this.outer = grantButtonListener;

    }

    @Override
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        super.onDenied(context, deniedPermissions);
        // A denial reports the current state of the whole list, e.g. one of two permissions denied
        // gives onResult(false).
        outer.callback.onResult(PermissionDialogHelper.areAllPermissionsGranted(context,
                outer.permissions));
    }

    @Override
    public void onGranted() {
        // Success goes to onGranted rather than onResult(true).
        outer.callback.onGranted();
    }
}
