// Stand-in for the permissions helper (com.nabinbhandari.android.permissions.Permissions), an
// unserved library: checks the permissions with ContextCompat; if any is missing it asks for them
// (from a FragmentActivity through a headless fragment so the answer comes back, otherwise with
// ActivityCompat) and reports to the handler.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public class Permissions {
    private static final int REQUEST_CODE = 6739;

    /** rationale and options are not used here (callers pass null). */
    public static void check(Context context, String[] permissions, String rationale, Object options, PermissionHandler handler) {
        ArrayList<String> missing = missing(context, permissions);
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        if (context instanceof FragmentActivity && !((FragmentActivity) context).getSupportFragmentManager().isStateSaved()) {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = ask;
            fragment.handler = handler;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "permissions_request").commitNow();
        } else if (context instanceof Activity) {
            // The answer goes to the activity itself, so the handler hears the state as it is now.
            ActivityCompat.requestPermissions((Activity) context, ask, REQUEST_CODE);
            handler.onDenied(context, missing);
        } else {
            handler.onDenied(context, missing);
        }
    }

    static ArrayList<String> missing(Context context, String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /** Asks once when created and removes itself when the answer arrives. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionHandler handler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            Context context = requireContext();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ArrayList<String> denied = missing(context, permissions);
            if (denied.isEmpty()) {
                handler.onGranted();
            } else {
                handler.onDenied(context, denied);
            }
        }
    }
}
