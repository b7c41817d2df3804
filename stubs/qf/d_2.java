// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). Makes texture regions by placing a source in an atlas.
package qf;

public class d_2 {
    /** Places source at x, y of atlas and returns its region. */
    public static b_2 a(mf.a_2 atlas, nf.a_2 source, int x, int y) {
        return b(atlas, source, x, y, false);
    }

    /** Same; with rotated the region is turned a quarter, so its width and height swap. */
    public static b_2 b(mf.a_2 atlas, nf.a_2 source, int x, int y, boolean rotated) {
        atlas.addSource(source, x, y);
        return rotated ? new b_2(atlas, x, y, source.getHeight(), source.getWidth())
                : new b_2(atlas, x, y, source.getWidth(), source.getHeight());
    }
}
