// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). The camera: the visible rectangle of the scene.
package oe;

public class a_2 {
    private float x;
    private float y;
    private final float width;
    private final float height;
    private boolean resizeOnSurfaceChange;

    public a_2(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Whether the camera follows changes of the surface size. */
    public void I(boolean resize) {
        resizeOnSurfaceChange = resize;
    }

    /** Centres the camera on x, y. */
    public void H(float centerX, float centerY) {
        x = centerX - width / 2;
        y = centerY - height / 2;
    }

    /** Width. */
    public float p() {
        return width;
    }

    /** Height. */
    public float j() {
        return height;
    }
}
