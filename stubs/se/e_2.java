// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). Screen orientation of the engine.
package se;

public enum e_2 {
    PORTRAIT_SENSOR
}
