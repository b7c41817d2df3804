// Stand-in for PRDownloader (under the app's names, package downloader): the request builder.
package downloader;

public class DownloadBuilder {
    final String url;
    final String dirPath;
    final String fileName;
    Object tag;
    DownloadPriority priority = DownloadPriority.MEDIUM;

    DownloadBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Kept with the request; every download starts at once, so it orders nothing.
     */
    public DownloadBuilder setPriority(DownloadPriority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadTask build() {
        return new DownloadTask(this);
    }
}
