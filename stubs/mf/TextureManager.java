// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). Keeps the texture atlases that are loaded.
package mf;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {
    final List<a_2> loaded = new ArrayList<>();

    /** Unloads every atlas still loaded. */
    public synchronized void unloadAll() {
        for (a_2 atlas : new ArrayList<>(loaded)) {
            atlas.m();
        }
    }
}
