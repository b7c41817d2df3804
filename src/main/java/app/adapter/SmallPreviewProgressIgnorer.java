package app.adapter;

/**
 * Empty listener: progress of the big-preview download is discarded.
 */
class SmallPreviewProgressIgnorer implements p2.e_2 {
    SmallPreviewProgressIgnorer(BackgroundPermissionCallback backgroundPermissionCallback) {
    }
    
    @Override
    public void a(long bytesDownloaded, long totalBytes) {
    }
}
