// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). A bitmap texture atlas: a width x height area that holds image sources placed at x, y; l()
// loads it into the texture manager, m() unloads it, p() removes its sources.
package mf;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final TextureManager manager;
    private final int width;
    private final int height;
    private final kf.f_2 options;
    private final List<nf.a_2> sources = new ArrayList<>();

    public a_2(TextureManager manager, int width, int height, kf.f_2 options) {
        this.manager = manager;
        this.width = width;
        this.height = height;
        this.options = options;
    }

    /** Places source at x, y; it must fit inside the atlas. */
    public void addSource(nf.a_2 source, int x, int y) {
        if (x < 0 || y < 0 || x + source.getWidth() > width || y + source.getHeight() > height) {
            throw new IllegalArgumentException("Source " + source.getWidth() + "x" + source.getHeight() + " does not fit the " + width + "x" + height + " atlas at " + x + "," + y);
        }
        sources.add(source);
    }

    /** Load. */
    public void l() {
        synchronized (manager) {
            if (!manager.loaded.contains(this)) {
                manager.loaded.add(this);
            }
        }
    }

    /** Unload. */
    public void m() {
        synchronized (manager) {
            manager.loaded.remove(this);
        }
    }

    /** Removes every source. */
    public void p() {
        sources.clear();
    }
}
