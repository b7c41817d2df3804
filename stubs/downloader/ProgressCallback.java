// Stand-in for PRDownloader (under the app's names, package downloader): the progress listener.
package downloader;

public interface ProgressCallback {
    void onProgress(DownloadProgress progress);
}
