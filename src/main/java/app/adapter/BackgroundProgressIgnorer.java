package app.adapter;

/**
 * Empty listener: progress of the GIF download is discarded.
 */
class BackgroundProgressIgnorer implements p2.e_2 {
    BackgroundProgressIgnorer(BackgroundPermissionCallback backgroundPermissionCallback) {
    }
    
    @Override
    public void a(long bytesDownloaded, long totalBytes) {
    }
}
