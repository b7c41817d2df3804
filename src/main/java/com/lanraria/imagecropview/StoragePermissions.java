package com.lanraria.imagecropview;

import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permission.PermissionRequest;
import permission.PermissionUtils;

/**
 * The type Storage permissions.
 */
final class StoragePermissions {

    /** The Constant PICK_FROM_GALLERY. */
    public static final int PICK_FROM_GALLERY = 10011;

    /** The Constant PICK_FROM_FILE. */
    public static final int PICK_FROM_FILE = 10012;

    /** The Constant READ_STORAGE_PERMISSION_REQUEST_CODE. */
    private static final int READ_STORAGE_PERMISSION_REQUEST_CODE = 0;

    /** The Constant WRITE_STORAGE_PERMISSION_REQUEST_CODE. */
    private static final int WRITE_STORAGE_PERMISSION_REQUEST_CODE = 1;

    /** The Constant readPermissions. */
    private static final String[] readPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The write permissions. */
    private static final String[] writePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request read permission.
     *
     * @param fragment the fragment
     */
    static void requestReadPermission(CropFragment fragment) {

        //Check if the permission is already available.
        FragmentActivity activity = fragment.getActivity();
        // Already granted: go straight to the picker without a request round trip.
        if (PermissionUtils.hasSelfPermissions(activity, readPermissions)) {

            //Pick image
            fragment.pickImage();
        } else {

            //Permission is missing and must be requested.
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, readPermissions)) {

                //Show an explanation to the user.
                //After the user sees the explanation, try again to request the permission.
                fragment.showPickRationale(new ReadRetryCallback(fragment));
            } else {

                //Request the permission.
                fragment.requestPermissions(readPermissions, READ_STORAGE_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Request write permission.
     *
     * @param fragment the fragment
     */
    static void requestWritePermission(CropFragment fragment) {

        //Check if the permission has been granted.
        FragmentActivity activity = fragment.getActivity();
        // Saving writes the output file, so write permission gates saveCroppedImage.
        if (PermissionUtils.hasSelfPermissions(activity, writePermissions)) {

            //Crops the image.
            fragment.saveCroppedImage();
        } else {

            //Permission is missing and must be requested.
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, writePermissions)) {

                //Show an explanation to the user.
                //After the user sees the explanation, try again to request the permission.
                fragment.showReadRationale(new WriteRetryCallback(fragment));
            } else {

                //Request the permission.
                fragment.requestPermissions(writePermissions, WRITE_STORAGE_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * On permission result.
     *
     * @param fragment the fragment
     * @param requestCode the request code
     * @param grantResults the grant results
     */
    static void onPermissionResult(CropFragment fragment, int requestCode, int[] grantResults) {
        // Only codes 0 and 1 are passed to requestPermissions here. Any other code falls through
        // and is ignored.
        int i = requestCode;
        switch (i) {

            case READ_STORAGE_PERMISSION_REQUEST_CODE:

                // If the check fails, nothing further happens and the user has to press again.
                if (PermissionUtils.verifyPermissions(grantResults)) {

                    fragment.pickImage();
                }
                break;
            case WRITE_STORAGE_PERMISSION_REQUEST_CODE:

                if (PermissionUtils.verifyPermissions(grantResults)) {

                    fragment.saveCroppedImage();
                }
                break;
        }
    }

    /**
     * The type Read retry callback.
     */
    private static final class ReadRetryCallback implements PermissionRequest {

        /** The fragment ref. */
        private final WeakReference<CropFragment> fragmentRef;

        /**
         * Instantiates a new read retry callback.
         *
         * @param fragment the fragment
         */
        private ReadRetryCallback(CropFragment fragment) {
            // A weak reference, so a pending dialog callback does not keep a destroyed fragment
            // alive.
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            CropFragment fragment = fragmentRef.get();
            // The fragment has already been collected, so the retry is dropped.
            if (fragment == null) {
                return;
            }

            // Requests directly rather than through requestReadPermission, so the rationale is not
            // shown a second time.
            fragment.requestPermissions(readPermissions, READ_STORAGE_PERMISSION_REQUEST_CODE);
        }

        /**
         * Cancel.
         */
        @Override
        public void cancel() {
        }
    }

    /**
     * The type Write retry callback.
     */
    private static final class WriteRetryCallback implements PermissionRequest {

        /** The fragment ref. */
        private final WeakReference<CropFragment> fragmentRef;

        /**
         * Instantiates a new write retry callback.
         *
         * @param fragment the fragment
         */
        private WriteRetryCallback(CropFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            // Only Fragment methods are needed here, so the base type is enough.
            Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Requests directly rather than through requestWritePermission, so the rationale is
            // not shown a second time.
            fragment.requestPermissions(writePermissions, WRITE_STORAGE_PERMISSION_REQUEST_CODE);
        }

        /**
         * Cancel.
         */
        @Override
        public void cancel() {
        }
    }
}
