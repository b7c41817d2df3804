// Stand-in for PRDownloader (under the app's names, package downloader): the cancel listener.
package downloader;

public interface CancelCallback {
    void onCancel();
}
