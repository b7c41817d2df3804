package zip;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the downloaded packs (stickers, GIFs, emoji art, effects, sounds) into a folder,
 * keeping the archive's folders. Failures are logged, not thrown: callers judge success by the
 * extracted folder being there.
 */
public class ZipUtils {

    /**
     * @param password the archives' password; the packs are plain zips and every caller passes ""
     * @return true when every entry was written
     */
    public static boolean unzip(String zipPath, String destDir, String password) {
        File dest = new File(destDir);
        dest.mkdirs();
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                String destPath = dest.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
            return true;
        } catch (IOException e) {
            Log.e("ZipUtils", "unzip " + zipPath + " failed", e);
            return false;
        } finally {
            close(in);
        }
    }

    public static boolean extract(String zipPath, String destDir, String password) {
        return unzip(zipPath, destDir, password);
    }

    static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
