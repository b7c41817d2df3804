/*
 * Anything that can load into an ImageView, returning Ion's ImageViewFuture for that pending load.
 */
package gif.api;

import android.widget.ImageView;

import com.koushikdutta.ion.future.ImageViewFuture;

public interface GifTarget {
    ImageViewFuture loadInto(ImageView iv);
}
