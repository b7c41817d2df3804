// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). Owner of the shapes' vertex buffers.
package ye;

public class VertexBufferObjectManager {
}
