// Stand-in for Fast Android Networking: com.androidnetworking.interfaces.DownloadProgressListener.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
