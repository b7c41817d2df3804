// Stand-in for Fast Android Networking: com.androidnetworking.AndroidNetworking (file downloads
// only). The transfer is done by the downloader stand-in: a real HTTP download on a background
// thread, callbacks on the main looper.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    private AndroidNetworking() {
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
