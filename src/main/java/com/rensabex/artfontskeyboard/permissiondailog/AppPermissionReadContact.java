/*
 * Shows the contacts permission prompt as soon as the activity is created and closes the activity
 * once the prompt is resolved. onCreate hands READ_CONTACTS to
 * PermissionDialogHelper.requestPermissionWithCallback. If the permission is already held,
 * onGranted finishes at once. Otherwise the styled dialog's dismissal finishes it, whichever way
 * the dialog was closed. onRequestPermissionsResult handles request code 100 by checking the
 * permission again, then finishing, with a toast when it is still denied.
 */
package com.rensabex.artfontskeyboard.permissiondailog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

public class AppPermissionReadContact extends Activity {

    String[] permissions = {Manifest.permission.READ_CONTACTS};

    private androidx.appcompat.app.AlertDialog dialog;

    private void closeActivity() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except exactly 26 (Android 8.0), where the
        // orientation is left unspecified.
        setRequestedOrientation(Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Three routes lead back here: an immediate onGranted when the permission is already held,
        // onDismiss when the dialog closes, and the handler's results after the grant button.
        PermissionDialogHelper.requestPermissionWithCallback(this, new PermissionDialogHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                finish();
            }

            @Override
            public void onResult(boolean granted) {

            }

            // Runs on every dismissal of the dialog, including the one done by the grant button,
            // so the activity finishes as soon as the dialog goes away.
            @Override
            public void onDismiss() {
                finish();
            }
        }, new String[]{Manifest.permission.READ_CONTACTS});
    }


    /**
     * Dismisses the stored dialog, if one is held, so it is not left attached to a destroyed
     * window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // The live permission state is checked again rather than reading grantResults, so only
            // the first entry of the permissions field decides the branch.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, this.permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                closeActivity();
            } else {
                androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[0]);
                closeActivity();
                // finish() only schedules the close, so the toast is still shown; it uses the base
                // context rather than the closing activity.
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
            }
        }
    }


}
