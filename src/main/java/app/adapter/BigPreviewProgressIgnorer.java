package app.adapter;

/**
 * Empty listener: progress of the small-preview download is discarded.
 */
class BigPreviewProgressIgnorer implements p2.e_2 {
    BigPreviewProgressIgnorer(BackgroundPermissionCallback backgroundPermissionCallback) {
    }
    
    @Override
    public void a(long bytesDownloaded, long totalBytes) {
    }
}
