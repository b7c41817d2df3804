// Stand-in for PRDownloader (under the app's names, package downloader): the completion listener.
package downloader;

public interface DownloadCallback {
    void onDownloadComplete();

    void onError(DownloadError error);
}
