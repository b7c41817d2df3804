// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). The live-wallpaper service base: on the first engine it asks the subclass for its options (c),
// resources (a), scene (f) and scene content (e), in that order; when the wallpaper is shown it calls
// v() (resume), when hidden s() (pause). It renders nothing itself.
package bf;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class a_2 extends WallpaperService {
    private final mf.TextureManager textureManager = new mf.TextureManager();
    private final ye.VertexBufferObjectManager vertexBufferObjectManager = new ye.VertexBufferObjectManager();
    private se.b_2 engineOptions;
    private boolean gameCreated;
    private boolean resumed;

    /** Engine options. */
    public abstract se.b_2 c();

    /** Create resources, then call callback.a(). */
    public abstract void a(vf.a_2.a_3 callback);

    /** Create the scene, then hand it to callback.a(scene). */
    public abstract void f(vf.a_2.b_2 callback);

    /** Populate scene, then call callback.a(). */
    public abstract void e(ve.e_2 scene, vf.a_2.c_2 callback);

    /** Texture manager. */
    public mf.TextureManager i() {
        return textureManager;
    }

    /** Vertex buffer object manager. */
    public ye.VertexBufferObjectManager j() {
        return vertexBufferObjectManager;
    }

    /** Resume the game. */
    public synchronized void v() {
        resumed = true;
    }

    /** Pause the game. */
    public synchronized void s() {
        resumed = false;
    }

    /** Release the resources: unloads every texture atlas. */
    public void m() {
        textureManager.unloadAll();
    }

    private synchronized void createGame() {
        if (gameCreated) {
            return;
        }
        gameCreated = true;
        engineOptions = c();
        a(new vf.a_2.a_3() {
            @Override
            public void a() {
                f(new vf.a_2.b_2() {
                    @Override
                    public void a(ve.e_2 scene) {
                        e(scene, new vf.a_2.c_2() {
                            @Override
                            public void a() {
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public Engine onCreateEngine() {
        return new GameEngine();
    }

    private class GameEngine extends Engine {
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            createGame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                v();
            } else {
                s();
            }
        }
    }
}
