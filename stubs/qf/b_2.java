// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). A texture region: the part of an atlas that one source occupies.
package qf;

public class b_2 {
    private final mf.a_2 atlas;
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public b_2(mf.a_2 atlas, float x, float y, float width, float height) {
        this.atlas = atlas;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
