// Stand-in for PRDownloader (under the app's names, package downloader): the entry point. Downloads are real: HTTP(S) over
// HttpURLConnection on background threads, callbacks on the main looper.
package downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class FileDownloader {
    static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    static final Map<Integer, DownloadTask> RUNNING = new ConcurrentHashMap<>();
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "FileDownloader");
            thread.setDaemon(true);
            return thread;
        }
    });
    static Context appContext;

    private FileDownloader() {
    }

    /**
     * Keeps the application context; downloads themselves need nothing else set up.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Saves url's body as dirPath/fileName. The directory is created when missing.
     */
    public static DownloadBuilder download(String url, String dirPath, String fileName) {
        return new DownloadBuilder(url, dirPath, fileName);
    }

    /**
     * Cancels every download still running; each one answers onCancel and leaves no file.
     */
    public static void cancelAll() {
        for (DownloadTask task : RUNNING.values()) {
            task.cancel();
        }
    }
}
