// Stand-in for the save callback of an unserved crop-view library (used by ICCropImageView): gets the
// Uri the image was written to.
package callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri uri);

    void onError(Throwable e);
}
