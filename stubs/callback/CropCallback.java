// Stand-in for the crop callback of an unserved crop-view library (used by ICCropImageView): gets the
// cropped bitmap.
package callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
