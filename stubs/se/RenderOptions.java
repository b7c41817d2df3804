// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). Render options of the engine.
package se;

public class RenderOptions {
    private boolean dithering;

    /** Dithering on or off. */
    public void c(boolean dithering) {
        this.dithering = dithering;
    }
}
