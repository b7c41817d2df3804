// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). A rectangular shape at x, y.
package xe;

public abstract class a_2 {
    protected float x;
    protected float y;
    protected final float width;
    protected final float height;

    protected a_2(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Width. */
    public float t() {
        return width;
    }

    /** Height. */
    public float o() {
        return height;
    }

    /** Draw (not rendered by this stand-in). */
    public void r(rf.c_2 state, oe.a_2 camera) {
    }
}
