package app.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Some small utility methods for files and sizes
 */
public class FileUtils {

    /**
     * Copy source to destination whether destination exists or not
     *
     * @param source      source file to be copied
     * @param destination file to be copied to
     */
    public static void copyFile(File source, File destination) {
        // Any IOException is swallowed, so callers get no signal that the copy failed or was
        // partial.
        try (FileInputStream fis = new FileInputStream(source);
             FileOutputStream fos = new FileOutputStream(destination)) {

            final int BUFFERSIZE = 1024;
            byte buffer[] = new byte[BUFFERSIZE];

            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException ioe) {
            // Ignore
        }
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // This scales by the logical display density against the 160 dpi baseline. For
        // example, 10 dp at a density of 2.0 gives 20 px.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    /**
     * Each call deletes and reuses one fixed path, so only the latest file survives. A suffix of
     * ".gif" gives filesDir/tenorGif/tenorGif.gif.
     */
    public static File getTenorGifFile(Context context, String suffix) {
        new File(context.getFilesDir().getAbsolutePath() + File.separator + "tenorGif" + File.separator).mkdirs();
        File destFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "tenorGif" + File.separator + "tenorGif" + suffix);
        Log.e("MS","destFile-->" + destFile.getAbsolutePath());
        if(destFile.exists()) {
            destFile.delete();
        }

        return destFile;
    }

    /**
     * Same scheme as getTenorGifFile: one fixed file under share_emoji, deleted on each call.
     */
    public static File getShareEmojiFile(Context context, String suffix) {
        new File(context.getFilesDir().getAbsolutePath() + File.separator + "share_emoji" + File.separator).mkdirs();
        File destFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "share_emoji" + File.separator + "share_emoji" + suffix);
        if(destFile.exists()) {
            destFile.delete();
        }

        return destFile;
    }


}
