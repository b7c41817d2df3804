package gif.api;

import android.widget.ImageView;

import request.GifRequest;

/**
 * Anything that can start a GIF load into an ImageView and return the request.
 */
public interface GifTarget {
    GifRequest loadInto(ImageView iv);
}
