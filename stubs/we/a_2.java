// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). A plain colour background (red, green, blue in 0..1); r() draws it.
package we;

public class a_2 {
    private final float red;
    private final float green;
    private final float blue;

    public a_2(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /** Draw (the colour fill is not rendered by this stand-in). */
    public void r(rf.c_2 state, oe.a_2 camera) {
    }
}
