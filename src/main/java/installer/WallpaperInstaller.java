package installer;

import java.io.File;
import java.io.IOException;

/**
 * Finishes a 3D wallpaper pack once its zip is unpacked into the wallpaper folder: marks the
 * folder with ".nomedia" so the layer images stay out of the phone's gallery (the pack list skips
 * that name).
 */
public class WallpaperInstaller {
    private final String folderPath;

    public WallpaperInstaller(String zipPath, String folderPath) {
        this.folderPath = folderPath;
    }

    public void install() throws IOException {
        File marker = new File(folderPath, ".nomedia");
        if (!marker.exists() && !marker.createNewFile()) {
            throw new IOException("Can not create " + marker);
        }
    }
}
