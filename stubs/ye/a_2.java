// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). A sprite: a shape the size of its texture region.
package ye;

public class a_2 extends xe.a_2 {
    private final qf.b_2 region;

    public a_2(float x, float y, qf.b_2 region, VertexBufferObjectManager manager) {
        super(x, y, region.getWidth(), region.getHeight());
        this.region = region;
    }
}
