// Stand-in for Fast Android Networking: com.androidnetworking.common.ANRequest (download requests).
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import downloader.DownloadCallback;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.DownloadTask;
import downloader.FileDownloader;
import downloader.ProgressCallback;

public class ANRequest {
    private final DownloadBuilder builder;
    private DownloadProgressListener progressListener;

    ANRequest(DownloadBuilder builder) {
        this.builder = builder;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        DownloadTask task = FileDownloader.download(builder.url, builder.dirPath, builder.fileName)
                .setTag(builder.tag).build();
        final DownloadProgressListener progress = progressListener;
        if (progress != null) {
            task.setOnProgressListener(new ProgressCallback() {
                @Override
                public void onProgress(DownloadProgress p) {
                    progress.onProgress(p.currentBytes, p.totalBytes);
                }
            });
        }
        task.start(new DownloadCallback() {
            @Override
            public void onDownloadComplete() {
                listener.onDownloadComplete();
            }

            @Override
            public void onError(DownloadError error) {
                // Only the message crosses over; the library's ANError also carries an error code,
                // body and detail, none of which are set by this stub.
                listener.onError(new ANError(error.getMessage()));
            }
        });
    }

    public static class DownloadBuilder {
        final String url;
        final String dirPath;
        final String fileName;
        Object tag;
        Priority priority = Priority.MEDIUM;

        public DownloadBuilder(String url, String dirPath, String fileName) {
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
        public DownloadBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
