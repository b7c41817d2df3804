// Stand-in for PRDownloader (under the app's names, package downloader): request priority.
package downloader;

public enum DownloadPriority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
