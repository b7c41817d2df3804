// Stand-in for the picker screen of an unserved image-picker library: asks the system gallery
// (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE) for one image, copies it to a file in the
// cache folder and returns its path as a PickedImage under "ImagePickerImages".
package picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import pickermodel.PickedImage;

/**
 * Only one image can come back here, unlike the library's picker, which shows the device's images
 * in its own grid and lets several be chosen.
 */
public class PickerActivity extends Activity {
    static final String EXTRA_CAMERA_ONLY = "cameraOnly";
    public static final String EXTRA_IMAGES = "ImagePickerImages";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent().getBooleanExtra(EXTRA_CAMERA_ONLY, false)
                    ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            try {
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File out = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            if (resultCode != RESULT_OK || data == null) {
                throw new IllegalStateException("nothing picked");
            }
            OutputStream os = new FileOutputStream(out);
            try {
                if (data.getData() != null) {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                    in.close();
                } else {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 95, os);
                }
            } finally {
                os.close();
            }
            ArrayList<PickedImage> images = new ArrayList<>();
            images.add(new PickedImage(out.getAbsolutePath()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_IMAGES, images));
        } catch (Exception e) {
            out.delete();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
