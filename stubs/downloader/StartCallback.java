// Stand-in for PRDownloader (under the app's names, package downloader): the start listener.
package downloader;

public interface StartCallback {
    void onStart();
}
