// Stand-in for the result handler of the permissions helper (com.nabinbhandari.android.permissions),
// an unserved library: onGranted when every permission is held, onDenied with the ones refused.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
    }
}
