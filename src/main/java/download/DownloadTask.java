/*
 * Downloads the URLs of the first list one after another in the background. Progress and
 * completion reach the callback on the UI thread. Each file streams into the shared ".txt" file
 * and is then renamed to the last path segment of its URL. The result is true only when every URL
 * has succeeded.
 */
package download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Downloads each URL into the folder under its own file name. Bytes go first to the folder's
 * ".txt" file, which is renamed once the file is whole, so a cancelled or broken download leaves
 * only ".txt" behind. Progress is the percentage over all URLs.
 */
public class DownloadTask extends AsyncTask<List<String>, Integer, Boolean> {

    public interface ProgressCallback {
        void onProgress(int percentage);

        void onComplete(boolean isCompleted);
    }

    private final ProgressCallback callback;
    private final String folder;

    public DownloadTask(Context context, ProgressCallback callback, SharedPreferences prefs, String folder) {
        this.callback = callback;
        this.folder = folder;
    }

    @Override
    protected Boolean doInBackground(List<String>... lists) {
        List<String> urls = lists[0];
        try {
            new File(folder).mkdirs();
            // A single part file serves every URL; each new FileOutputStream truncates it.
            File part = new File(folder, ".txt");
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                URLConnection connection = new URL(url).openConnection();
                // It is -1 when the server sends no length, and then no progress is published for
                // that file.
                long length = connection.getContentLength();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    long total = 0;
                    int count;
                    while ((count = in.read(buf)) != -1) {
                        if (isCancelled()) {
                            out.close();
                            in.close();
                            // On cancel, AsyncTask calls onCancelled instead of onPostExecute, so
                            // the callback still gets false.
                            return false;
                        }
                        out.write(buf, 0, count);
                        total += count;
                        if (length > 0) {
                            // With 3 URLs and the second (i = 1) half done: (100 + 50) / 3 = 50.
                            publishProgress((int) ((i * 100 + total * 100 / length) / urls.size()));
                        }
                    }
                    out.close();
                    in.close();
                }
                File target = new File(folder, url.substring(url.lastIndexOf('/') + 1));
                // Deleted first because renameTo may not replace an existing file.
                target.delete();
                if (!part.renameTo(target)) {
                    // Files renamed for earlier URLs stay in place.
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.onComplete(result);
    }

    @Override
    protected void onCancelled(Boolean result) {
        callback.onComplete(false);
    }
}
