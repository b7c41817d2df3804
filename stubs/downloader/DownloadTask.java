// Stand-in for PRDownloader (under the app's names, package downloader): one built download request.
package downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    private final DownloadBuilder request;
    private StartCallback startCallback;
    private PauseCallback pauseCallback;
    private CancelCallback cancelCallback;
    private ProgressCallback progressCallback;
    private DownloadCallback downloadCallback;
    private volatile boolean cancelled;
    private int id;

    DownloadTask(DownloadBuilder request) {
        this.request = request;
    }

    public DownloadTask setOnStartOrResumeListener(StartCallback callback) {
        startCallback = callback;
        return this;
    }

    /**
     * Nothing pauses a download here, so this callback is kept but never called.
     */
    public DownloadTask setOnPauseListener(PauseCallback callback) {
        pauseCallback = callback;
        return this;
    }

    public DownloadTask setOnCancelListener(CancelCallback callback) {
        cancelCallback = callback;
        return this;
    }

    public DownloadTask setOnProgressListener(ProgressCallback callback) {
        progressCallback = callback;
        return this;
    }

    /**
     * Starts the download on a background thread and returns its id (never 0).
     */
    public int start(DownloadCallback callback) {
        downloadCallback = callback;
        // PRDownloader derives a download's id from its url, directory and file name, so the same
        // request gets the same id. This stub instead hands each start a new value from a shared
        // counter.
        id = FileDownloader.NEXT_ID.getAndIncrement();
        FileDownloader.RUNNING.put(id, this);
        FileDownloader.EXECUTOR.execute(this);
        return id;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        File dir = new File(request.dirPath);
        File target = new File(dir, request.fileName);
        File part = new File(dir, request.fileName + ".part");
        HttpURLConnection connection = null;
        try {
            post(new Runnable() {
                @Override
                public void run() {
                    if (startCallback != null) {
                        startCallback.onStart();
                    }
                }
            });
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            long total = connection.getContentLengthLong();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            long done = 0;
            long lastPost = 0;
            InputStream in = connection.getInputStream();
            // Each run writes the .part file from its first byte and sends no Range header. So,
            // unlike PRDownloader, this stub never resumes a partly downloaded file.
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastPost >= 100) {
                        lastPost = now;
                        postProgress(done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                part.delete();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelCallback != null) {
                            cancelCallback.onCancel();
                        }
                    }
                });
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
            postProgress(done, total < 0 ? done : total);
            post(new Runnable() {
                @Override
                public void run() {
                    if (downloadCallback != null) {
                        downloadCallback.onDownloadComplete();
                    }
                }
            });
        } catch (final Exception e) {
            part.delete();
            post(new Runnable() {
                @Override
                public void run() {
                    if (downloadCallback != null) {
                        downloadCallback.onError(new DownloadError(String.valueOf(e.getMessage())));
                    }
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            FileDownloader.RUNNING.remove(id);
        }
    }

    private void postProgress(long done, long total) {
        final DownloadProgress progress = new DownloadProgress(done, total);
        post(new Runnable() {
            @Override
            public void run() {
                if (progressCallback != null) {
                    progressCallback.onProgress(progress);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
