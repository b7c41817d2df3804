// Stand-in for the launcher of an unserved image-picker library (picker.PickerLauncher): collects
// the options and starts PickerActivity for a result; the result intent holds the chosen image(s)
// as an ArrayList<PickedImage> under "ImagePickerImages".
package picker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class PickerLauncher {
    private final Fragment fragment;
    private boolean cameraOnly;
    private int requestCode = 100;

    private PickerLauncher(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PickerLauncher with(Fragment fragment) {
        return new PickerLauncher(fragment);
    }

    /** The system picker shows its own folders: kept for the callers, changes nothing. */
    public PickerLauncher setFolderMode(boolean folderMode) {
        return this;
    }

    public PickerLauncher setCameraOnly(boolean cameraOnly) {
        this.cameraOnly = cameraOnly;
        return this;
    }

    public PickerLauncher setFolderTitle(String title) {
        return this;
    }

    /** One image is returned either way. */
    public PickerLauncher setMultipleMode(boolean multiple) {
        return this;
    }

    public PickerLauncher setMaxSize(int maxSize) {
        return this;
    }

    public PickerLauncher setToolbarColor(String color) {
        return this;
    }

    public PickerLauncher setAlwaysShowDoneButton(boolean show) {
        return this;
    }

    public PickerLauncher setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PickerLauncher setKeepScreenOn(boolean keepScreenOn) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(fragment.getContext(), PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_CAMERA_ONLY, cameraOnly);
        fragment.startActivityForResult(intent, requestCode);
    }
}
