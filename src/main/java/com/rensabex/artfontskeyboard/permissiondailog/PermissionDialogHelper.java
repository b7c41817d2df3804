/*
 * Shows an explanatory styled dialog before asking the system for permissions, and reports the
 * outcome through one of two callback interfaces. Both entry points reset the static granted flag
 * and return on a null context. When every permission is already held, they call the granted
 * callback directly. Otherwise they set StoragePaths.wallEnabled while the dialog is up, and the
 * grant button starts Permissions.check, whose handler reports back. The icon, background, title
 * and message come from the first permission only.
 */
package com.rensabex.artfontskeyboard.permissiondailog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;

import app.config.StoragePaths;
import dialogs.StyledDialog;

import com.rensabex.artfontskeyboard.R;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

public class PermissionDialogHelper {
    /**
     * Static, so a second requestPermission call replaces the callback of one still pending.
     */
    static PermissionResultCallback resultCallback;
    /**
     * Reset by each request, and set to true when the grant button is tapped.
     */
    static boolean granted = false;

    /**
     * Callers must pass at least one permission for the dialog path; an empty array counts as all
     * granted and goes straight to onPermissionGranted.
     */
    public static void requestPermission(final Context context, PermissionResultCallback resultCallback1, final String[] permissions) {
        resultCallback = resultCallback1;
        granted = false;
        // The callback is stored first, but with a null context no callback is ever called.
        if (context == null) return;

        if (!areAllPermissionsGranted(context, permissions)) {
            // marks that a permission dialog is on screen until it is dismissed
            StoragePaths.wallEnabled = true;
            Dialog dialog = new StyledDialog(context)
                    .setDialogType(3)
                    .setDismissible(true)
                    .setIcon(getPermissionIcon(permissions[0]))
                    .setBackgroundRes(getPermissionBackground(permissions[0]))
                    .setHeading("Permission Required")
                    .setLabel(getPermissionTitle(permissions[0]))
                    .setMessage(getPermissionMessage(permissions[0]))
                    .setPositiveButton("Grant Access", new StyledDialog.OnPositiveClickListener() {
                        @Override
                        public void onClick(StyledDialog dialog) {
                            dialog.dismiss();
                            granted = true;
                            // No rationale text or options are passed, so Permissions.check uses
                            // its defaults.
                            Permissions.check(context, permissions, null, null,
                                    new PermissionHandler() {
                                        @Override
                                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                            super.onDenied(context, deniedPermissions);
                                            // The state is checked again over the whole list, e.g.
                                            // with CAMERA granted and RECORD_AUDIO denied it
                                            // reports false.
                                            resultCallback.onPermissionResult(areAllPermissionsGranted(context, permissions));
                                        }

                                        @Override
                                        public void onGranted() {
                                            resultCallback.onPermissionGranted();
                                        }
                                    });
                        }
                    })
                    .setNegativeButton("Not now", new StyledDialog.OnNegativeClickListener() {
                    });

            // Runs on every dismissal: the grant button, "Not now" or a cancel. The callback is
            // called here only when the grant button was not tapped; otherwise the system request
            // reports the result.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    StoragePaths.wallEnabled = false;
                    if (!granted) resultCallback.onPermissionResult(false);
                }
            });
            dialog.show();
        } else
            resultCallback.onPermissionGranted();
    }


    /**
     * Used by requestPermission. A dismissal without the grant button and a denial both arrive as
     * onPermissionResult(false).
     */
    public interface PermissionResultCallback {
        void onPermissionGranted();

        void onPermissionResult(boolean granted);
    }


    /**
     * Used by requestPermissionWithCallback. onDismiss is separate because the dialog's dismiss
     * listener calls it regardless of which button closed the dialog.
     */
    public interface PermissionCallback {
        void onGranted();

        void onResult(boolean granted);

        void onDismiss();
    }

    /**
     * The callback is not stored statically. It travels inside GrantButtonListener, so calls here
     * do not overwrite requestPermission's resultCallback.
     */
    public static void requestPermissionWithCallback(final Context context, final PermissionCallback callback, final String[] permissions) {
        granted = false;
        if (context == null) return;

        if (!areAllPermissionsGranted(context, permissions)) {
            StoragePaths.wallEnabled = true;
            Dialog dialog = new StyledDialog(context)
                    .setDialogType(3)
                    .setDismissible(true)
                    .setIcon(getPermissionIcon(permissions[0]))
                    .setBackgroundRes(getPermissionBackground(permissions[0]))
                    .setHeading("Permission Required")
                    .setLabel(getPermissionTitle(permissions[0]))
                    .setMessage(getPermissionMessage(permissions[0]))
                    .setPositiveButton("Grant Access", new GrantButtonListener(context, permissions, callback))
                    .setNegativeButton("Not now", new StyledDialog.OnNegativeClickListener() {
                    });


            // Fires for every close, including the grant button's, so onDismiss can come before
            // the system request's onGranted or onResult.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    StoragePaths.wallEnabled = false;
                    callback.onDismiss();
                }
            });
            dialog.show();

        } else
            callback.onGranted();
    }


    /**
     * String.matches treats the constant as a regular expression that must cover the whole string,
     * so an exact permission name matches. Any permission other than the four listed gets 0,
     * meaning no icon resource.
     */
    public static int getPermissionIcon(String permission) {
        if (permission.matches(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return R.drawable.grant_access_green_xml;
        } else if (permission.matches(Manifest.permission.READ_CONTACTS)) {
            return R.drawable.grant_access_green_xml;
        } else if (permission.matches(Manifest.permission.CAMERA)) {
            return R.drawable.grant_access_navyblue_xml;
        } else if (permission.matches(Manifest.permission.RECORD_AUDIO)) {
            return R.drawable.grant_access_red_xml;
        }
        return 0;
    }

    /**
     * Same matching as getPermissionIcon; an unlisted permission gets the label "Other".
     */
    public static String getPermissionTitle(String permission) {
        if (permission.matches(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "Media & Storage";
        } else if (permission.matches(Manifest.permission.READ_CONTACTS)) {
            return "Contacts";
        } else if (permission.matches(Manifest.permission.CAMERA)) {
            return "Camera";
        } else if (permission.matches(android.Manifest.permission.RECORD_AUDIO)) {
            return "Record Audio";
        }
        return "Other";
    }

    /**
     * Storage and contacts share one background, while camera and audio each have their own; other
     * permissions get 0.
     */
    public static int getPermissionBackground(String permission) {
        if (permission.matches(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return R.drawable.permission_bg;
        } else if (permission.matches(Manifest.permission.READ_CONTACTS)) {
            return R.drawable.permission_bg;
        } else if (permission.matches(Manifest.permission.CAMERA)) {
            return R.drawable.camera_bg;
        } else if (permission.matches(android.Manifest.permission.RECORD_AUDIO)) {
            return R.drawable.record_bg;
        }
        return 0;
    }

    /**
     * The fallback sentence is used for any permission not listed.
     */
    public static String getPermissionMessage(String permission) {
        if (permission.matches(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "Allowing us to access files enables you to save keyboard data.";
        } else if (permission.matches(Manifest.permission.READ_CONTACTS)) {
            return "Allowing us to access contacts for you show as typing suggestion";
        } else if (permission.matches(Manifest.permission.CAMERA)) {
            return "Allowing us to access camera functionality";
        } else if (permission.matches(Manifest.permission.RECORD_AUDIO)) {
            return "Allowing us to access record audio for voice typing";
        }
        return "Allowing us to access this functionality";
    }

    /**
     * checkCallingOrSelfPermission also counts the permission as held when it belongs to the
     * calling process of an IPC. A null context reports not granted.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        if (context == null) return false;
        int checkPermission = context.checkCallingOrSelfPermission(permission);
        Log.v("msg", "permission: " + permission + " = \t\t" + (checkPermission == PackageManager.PERMISSION_GRANTED ? "GRANTED" : "DENIED"));
        return checkPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The loop does not stop at the first denial, so every permission is checked and logged. An
     * empty list returns true; {CAMERA granted, RECORD_AUDIO denied} returns false.
     */
    public static boolean areAllPermissionsGranted(Context context, String... permissions) {
        boolean allPermissionsGranted = true;
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                allPermissionsGranted = false;
            }
        }
        return allPermissionsGranted;
    }

}
