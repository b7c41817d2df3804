/*
 * Hosts the crop view and drives the load, crop and save cycle. Buttons change the crop mode or
 * rotation, or start picking a new image through StoragePermissions' read-permission flow, which
 * ends in pickImage and then onActivityResult. Saving starts when the host activity calls
 * requestWritePermission. Once permission is held, saveCroppedImage shows a progress dialog and
 * crops sourceUri. bitmapCallback then saves the bitmap to getOutputUri, and saveCallback removes
 * the dialog and passes the result Uri to ICCropActivity.returnCroppedImage. sourceUri and
 * frameRect survive recreation through the saved instance state, and sourceUri falls back to
 * ICCropActivity.imageUri.
 */
package com.lanraria.imagecropview;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import callback.CropCallback;
import callback.LoadCallback;
import callback.SaveCallback;
import app.common.KeyboardSettings;
import app.config.StoragePaths;

import com.rensabex.artfontskeyboard.R;

import dialog.ProgressDialogFragment;

import java.io.File;
import java.util.Random;

import permission.PermissionRequest;
import util.Logger;
import util.UriUtils;

/**
 * Crop fragment. Responsible for cropping image.
 */
public class CropFragment extends Fragment {

    /** The compress format. */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    /** The crop view.  */
    private ICCropImageView cropView;

    /** The frame rect. */
    private RectF frameRect = null;

    /** The source uri. */
    private Uri sourceUri = null;

    /** The button click listener. */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Each case sets the crop shape or rotation on cropView, apart from buttonPickImage,
            // which starts the read-permission check. An id with no case is ignored.
            switch (view.getId()) {
                case R.id.buttonFitImage:
                    cropView.setCropMode(ICCropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.button1_1:
                    cropView.setCropMode(ICCropImageView.CropMode.SQUARE);
                    break;
                case R.id.button3_4:
                    cropView.setCropMode(ICCropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.button4_3:
                    cropView.setCropMode(ICCropImageView.CropMode.RATIO_4_3);
                    break;

                case R.id.button9_16:
                    cropView.setCropMode(ICCropImageView.CropMode.RATIO_9_16);
                    break;

                case R.id.button16_9:
                    cropView.setCropMode(ICCropImageView.CropMode.RATIO_16_9);
                    break;

                case R.id.buttonFree:
                    cropView.setCropMode(ICCropImageView.CropMode.FREE);
                    break;

                case R.id.buttonCircle:
                    cropView.setCropMode(ICCropImageView.CropMode.CIRCLE);
                    break;
                case R.id.buttonShowCircleButCropAsSquare:
                    cropView.setCropMode(ICCropImageView.CropMode.CIRCLE_SQUARE);
                    break;

                case R.id.buttonCustom:
                    // The custom button always applies a fixed 7:5 ratio.
                    cropView.setCustomRatio(7, 5);
                    break;

                case R.id.buttonRotateLeft:
                    cropView.rotateImage(ICCropImageView.RotateDegrees.ROTATE_M90D);
                    break;

                case R.id.buttonRotateRight:
                    cropView.rotateImage(ICCropImageView.RotateDegrees.ROTATE_90D);
                    break;

                case R.id.buttonPickImage:
                    // The read flow ends in pickImage, either directly or after the permission
                    // result or the rationale dialog.
                    StoragePermissions.requestReadPermission(CropFragment.this);
                    break;
            }
        }

    };

    /** The load callback. */
    private final LoadCallback loadCallback = new LoadCallback() {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Throwable e) {

        }
    };

    /** The bitmap callback. */
    private final CropCallback bitmapCallback = new CropCallback() {

        @Override
        public void onError(Throwable e) {

            // A failed crop only removes the progress dialog, and nothing is saved.
            dismissProgress();
        }

        @Override
        public void onSuccess(Bitmap cropped) {
            // The cropped bitmap is saved in compressFormat (JPEG unless changed) to a newly
            // generated output Uri, and saveCallback receives the outcome.
            cropView.save(cropped).compressFormat(compressFormat).execute(getOutputUri(), saveCallback);
        }
    };

    /** The save callback. */
    private final SaveCallback saveCallback = new SaveCallback() {

        @Override
        public void onError(Throwable e) {

            dismissProgress();
        }

        @Override
        public void onSuccess(Uri outputUri) {

            // The progress dialog is removed before handing over the result, because
            // returnCroppedImage finishes the activity.
            dismissProgress();

            ((ICCropActivity)getActivity()).returnCroppedImage(outputUri);
        }
    };

    /**
     * Bind buttons.
     *
     * @param rootView the root view.
     */
    private void bindButtons(View rootView) {
        // cropView is assigned here, and every later use of cropView depends on this having run in
        // onViewCreated.
        cropView = rootView.findViewById(R.id.cropImageView);

        // Every listed button shares one listener, which tells them apart by view id.
        rootView.findViewById(R.id.buttonFitImage).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.button1_1).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.button3_4).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.button4_3).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.button9_16).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.button16_9).setOnClickListener(buttonClickListener);

        rootView.findViewById(R.id.buttonFree).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonPickImage).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonRotateLeft).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonRotateRight).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonCustom).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonCircle).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(buttonClickListener);
    }

    public static Uri createTempImageUri(Context context, Bitmap.CompressFormat format){
        Random random = new Random();
        // The value is in 0..9999, so two calls can produce the same file name and reuse the same
        // path.
        int rand = random.nextInt(10000);
        String relativePath = "DIYBackground/IPImage" + rand + ".jpg";
        String folder = StoragePaths.getFilePath();
        // Path is the folder from StoragePaths followed by "DIYBackground/IPImage<n>.jpg". For
        // example, n=42 gives ".../DIYBackground/IPImage42.jpg".
        String mFilePath = folder + relativePath;
        long current = System.currentTimeMillis();
        String title = "IPImage"+rand;
        String name = "IPImage"+rand+".jpg";
        File file = new File(mFilePath);

        // Relies on ICCropActivity.onCreate having already created the static prefsEditor.
        // commit() writes both keys synchronously before the Uri is returned.
        ICCropActivity.prefsEditor.putString("crop_path",mFilePath);
        ICCropActivity.prefsEditor.putString("bg_bitmap_tmp",mFilePath);
        ICCropActivity.prefsEditor.commit();

        KeyboardSettings.isSoundOn = true;

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/"+getMimeType(format));
        values.put(MediaStore.MediaColumns.DATA, mFilePath);
        values.put(MediaStore.Images.Media.DATE_ADDED, current / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, current / 1000);
        // SIZE is added only when a file already exists at that path.
        if (file.exists()) {
            values.put(MediaStore.Images.Media.SIZE, file.length());
        }

        // The returned Uri is a plain file Uri for mFilePath.
        Uri uri = Uri.fromFile(new File(mFilePath));
        return uri;
    }

    public static String getMimeType(Bitmap.CompressFormat format){
        Logger.log("getMimeType CompressFormat = " + format);
        // Only JPEG maps to "jpeg", and every other format falls through to "png".
        switch (format){
            case JPEG:
                return "jpeg";
            case PNG:
            default:
                return "png";
        }
    }

    /**
     * New instance.
     *
     * @return the crop fragment
     */
    public static CropFragment newInstance() {

        CropFragment fragment = new CropFragment();
        // An empty arguments Bundle is attached, so getArguments() returns non-null.
        fragment.setArguments(new Bundle());

        return fragment;
    }

    /**
     * Show rationale.
     *
     * @param id the id.
     * @param callback the callback.
     */
    private void showRationale(@StringRes int id, PermissionRequest callback) {

        // The dialog cannot be dismissed by back or an outside tap, so one of its buttons must be
        // chosen. Allow calls proceed() and deny calls cancel() on the given request.
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(id).show();
    }

    /**
     * Gets the output uri.
     *
     * @return the output uri.
     */
    public Uri getOutputUri() {
        // Each call creates a new random file path and writes it to preferences, so it should be
        // called once per save.
        return createTempImageUri(getContext(),compressFormat);
    }

    /**
     * Save cropped image.
     */
    public void saveCroppedImage() {

        showProgress();
        // sourceUri is recropped from its source rather than taken from the displayed bitmap. The
        // result arrives in bitmapCallback.
        cropView.crop(sourceUri).execute(bitmapCallback);
    }

    /**
     * Dismiss progress.
     */
    public void dismissProgress() {
        // Does nothing unless the fragment is resumed, so a dialog left open while paused is not
        // removed here.
        if (!isResumed()) return;

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        // The tag must match the one used in showProgress.
        ProgressDialogFragment fragment = (ProgressDialogFragment)fragmentManager.findFragmentByTag("ProgressDialog");
        if (fragment != null) {
            // Allowing state loss lets the removal go through even after the activity has saved
            // its state.
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * On activity result.
     *
     * @param requestCode the request code.
     * @param resultCode the result code.
     * @param data the data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks leave the current image and frame unchanged.
        if (resultCode == Activity.RESULT_OK) {

            // Clearing the frame gives the newly picked image the crop view's default frame
            // instead of the previous image's frame.
            frameRect = null;

            Uri uri = null;
            // The request code tells which picker ran, because pickImage chooses the intent by SDK
            // level.
            switch (requestCode) {

                case StoragePermissions.PICK_FROM_GALLERY:

                    uri = data.getData();
                    break;
                case StoragePermissions.PICK_FROM_FILE:

                    uri = UriUtils.getPickedUri(getContext(), data);
                    break;
                default:
                    // Results for other request codes leave sourceUri unchanged.
                    return;
            }
            sourceUri = uri;
            cropView.load(uri).initialFrameRect(frameRect).useThumbnail(true).execute(loadCallback);
        }
    }

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The retained fragment instance keeps its fields, such as sourceUri, across configuration
        // changes.
        setRetainInstance(true);
    }

    /**
     * On create view.
     *
     * @param inflater the inflater.
     * @param container the container.
     * @param savedInstanceState the saved instance state.
     * @return the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates without a parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_crop_image, null, false);
    }

    /**
     * On request permission result.
     *
     * @param requestCode the request code.
     * @param permissions the permissions.
     * @param grantResults the grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are handled by StoragePermissions, which continues with pickImage or
        // saveCroppedImage when the permissions were granted.
        StoragePermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * On save instance state.
     *
     * @param outState the out state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // The saved frame and source Uri are read back in onViewCreated.
        outState.putParcelable("FrameRect", cropView.getActualCropRect());
        outState.putParcelable("SourceUri", cropView.getSourceUri());
    }

    /**
     * On view created.
     *
     * @param view the view.
     * @param savedInstanceState the saved instance state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // bindButtons must run first, because it assigns cropView.
        bindButtons(view);

        // set debug mode
        cropView.setDebug(true);

        //Set initial rect and the uri
        if (savedInstanceState != null) {

            // Saved values replace the fields. A retained instance may already hold sourceUri even
            // without a saved state.
            frameRect = savedInstanceState.getParcelable("FrameRect");
            sourceUri = savedInstanceState.getParcelable("SourceUri");
        }

        // If no source is known yet, the image path passed to the activity is used.
        if (sourceUri == null) {
            sourceUri = Uri.fromFile(new File(ICCropActivity.imageUri));
        }

        cropView.load(sourceUri).initialFrameRect(frameRect).useThumbnail(true).execute(loadCallback);
        // The crop mode starts at 4:3 each time the view is created.
        cropView.setCropMode(ICCropImageView.CropMode.RATIO_4_3);
    }

    /**
     * Request write permission.
     */
    public void requestWritePermission() {
        // Called from the activity's done button, and ends in saveCroppedImage once write
        // permission is held.
        StoragePermissions.requestWritePermission(this);
    }

    /**
     * Pick image.
     */
    public void pickImage() {
        Intent intent;
        int request;
        // Below KitKat, ACTION_GET_CONTENT is used and onActivityResult takes the Uri straight
        // from the intent. On KitKat and later, ACTION_OPEN_DOCUMENT is used, and the result goes
        // through UriUtils.getPickedUri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            request = StoragePermissions.PICK_FROM_GALLERY;
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            request = StoragePermissions.PICK_FROM_FILE;
        }
        startActivityForResult(intent, request);
    }

    /**
     * Show progress.
     */
    public void showProgress() {

        ProgressDialogFragment fragment = ProgressDialogFragment.newInstance();
        // The dialog is added under the tag "ProgressDialog", which dismissProgress uses to find
        // it again.
        getFragmentManager().beginTransaction().add(fragment, "ProgressDialog").commitAllowingStateLoss();
    }

    /**
     * Show read rationale.
     *
     * @param callback the callback.
     */
    public void showReadRationale(PermissionRequest callback) {
        // StoragePermissions calls this from its write-permission path when a rationale should be
        // shown.
        showRationale(R.string.permission_crop_rationale, callback);
    }

    /**
     * Show pick rationale.
     *
     * @param callback the callback.
     */
    public void showPickRationale(PermissionRequest callback) {
        // StoragePermissions calls this from its read-permission path when a rationale should be
        // shown.
        showRationale(R.string.permission_pick_rationale, callback);
    }
}
