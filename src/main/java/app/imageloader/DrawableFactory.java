/*
 * Turns a decoded bitmap into a Drawable. DEFAULT wraps the bitmap in a BitmapDrawable bound to
 * the given resources, which supply the display density used for drawing.
 */
package app.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public interface DrawableFactory {
    Drawable createDrawable(Resources resources, Bitmap bitmap);
    DrawableFactory DEFAULT = new DrawableFactory() {
        @Override
        public Drawable createDrawable(Resources resources, Bitmap bitmap) {
            return new BitmapDrawable(resources, bitmap);
        }
    };
}
