/*
 * Copies one source into the folder stored under the "saveWallpapers" preference, keeping the last
 * path segment as the name. A path containing "://" is opened as a URL; any other path is read as
 * a local file. The result is whether the target exists after the copy.
 */
package download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves one wallpaper into the "saveWallpapers" folder under its own file name, from a local path
 * or a URL, and reports whether the saved file exists.
 */
public class WallpaperDownloader extends AsyncTask<String, Integer, Boolean> {

    public interface Listener {
        void onProgress(Integer progress);

        void onComplete(boolean exists);
    }

    private final Listener listener;
    private final SharedPreferences prefs;

    public WallpaperDownloader(Context context, Listener listener, SharedPreferences prefs) {
        this.listener = listener;
        this.prefs = prefs;
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        String path = paths[0];
        File target = new File(prefs.getString("saveWallpapers", null), path.substring(path.lastIndexOf('/') + 1));
        try {
            target.getParentFile().mkdirs();
            // Only a local file has a known length, so progress is published only for local
            // copies: 1 MB copied of 2 MB gives 50.
            long length = path.contains("://") ? -1 : new File(path).length();
            try (InputStream in = path.contains("://") ? new URL(path).openStream() : new FileInputStream(path);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                long total = 0;
                int count;
                while ((count = in.read(buf)) != -1) {
                    out.write(buf, 0, count);
                    total += count;
                    if (length > 0) {
                        publishProgress((int) (total * 100 / length));
                    }
                }
                out.close();
                in.close();
            }
        } catch (Exception e) {
            // Removes a partial copy so that the exists check below reports false.
            target.delete();
        }
        return target.exists();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean exists) {
        listener.onComplete(exists);
    }
}
