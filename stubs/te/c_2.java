// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). Resolution policy keeping the width : height ratio.
package te;

public class c_2 {
    private final float ratio;

    public c_2(float width, float height) {
        ratio = width / height;
    }
}
