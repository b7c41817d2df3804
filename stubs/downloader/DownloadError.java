// Stand-in for PRDownloader (under the app's names, package downloader): the error a download ends with.
package downloader;

public class DownloadError {
    private final String message;

    public DownloadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
