// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). Engine options: full screen, orientation, resolution policy and camera.
package se;

public class b_2 {
    private final boolean fullscreen;
    private final e_2 orientation;
    private final te.c_2 resolutionPolicy;
    private final oe.a_2 camera;
    private final RenderOptions renderOptions = new RenderOptions();

    public b_2(boolean fullscreen, e_2 orientation, te.c_2 resolutionPolicy, oe.a_2 camera) {
        this.fullscreen = fullscreen;
        this.orientation = orientation;
        this.resolutionPolicy = resolutionPolicy;
        this.camera = camera;
    }

    /** Render options. */
    public RenderOptions d() {
        return renderOptions;
    }
}
