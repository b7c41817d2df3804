// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). Game callbacks: each tells the engine that a creation step is done.
package vf;

public interface a_2 {
    /** Resources are created. */
    interface a_3 {
        void a();
    }

    /** The scene is created and handed over. */
    interface b_2 {
        void a(ve.e_2 scene);
    }

    /** The scene is populated. */
    interface c_2 {
        void a();
    }
}
