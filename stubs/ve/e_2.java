// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). The scene: its background, whether the background is drawn, and its position.
package ve;

public class e_2 {
    private we.a_2 background;
    private boolean backgroundEnabled;
    private float x;
    private float y;

    /** Set background. */
    public void V(we.a_2 background) {
        this.background = background;
    }

    /** Background enabled. */
    public void W(boolean enabled) {
        backgroundEnabled = enabled;
    }

    /** Position. */
    public void Q(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
