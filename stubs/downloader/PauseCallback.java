// Stand-in for PRDownloader (under the app's names, package downloader): the pause listener.
package downloader;

public interface PauseCallback {
    void onPause();
}
