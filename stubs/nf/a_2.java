// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). An image file used as a texture source; its size is read from the file.
package nf;

import android.graphics.BitmapFactory;

import java.io.File;

public class a_2 {
    private final File file;
    private final int width;
    private final int height;

    private a_2(File file, int width, int height) {
        this.file = file;
        this.width = width;
        this.height = height;
    }

    /** Creates the source for file (size 0 x 0 when it is not a readable image). */
    public static a_2 h(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        return new a_2(file, Math.max(o.outWidth, 0), Math.max(o.outHeight, 0));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
