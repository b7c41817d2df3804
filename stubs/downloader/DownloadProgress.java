// Stand-in for PRDownloader (under the app's names, package downloader): the progress of one download.
package downloader;

public class DownloadProgress {
    public final long currentBytes;
    /** -1 when the server sends no length. */
    public final long totalBytes;

    public DownloadProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
