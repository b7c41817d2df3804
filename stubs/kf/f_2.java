// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). Texture options (filtering); g is the bilinear one.
package kf;

public class f_2 {
    public static final f_2 g = new f_2(true);

    public final boolean bilinear;

    public f_2(boolean bilinear) {
        this.bilinear = bilinear;
    }
}
