/*
 * Shows download progress as a whole percentage on the row's circular bar, and skips updates while
 * the total size is zero or unknown.
 */
package app.adapter;

import com.androidnetworking.interfaces.DownloadProgressListener;

class SoundDownloadProgressListener implements DownloadProgressListener {
    final PermissionGrantListener grantListener;

    SoundDownloadProgressListener(PermissionGrantListener grantListener) {
        this.grantListener = grantListener;
    }

    @Override
    public void onProgress(long progress, long total) {
        if (total > 0) {
            // Multiplying before dividing keeps integer precision; for example, 250 of 1000 bytes
            // gives 25.
            int percentage = (int) (progress * 100 / total);
            grantListener.clickListener.holder.progress.setProgress(percentage);
        }
    }
}
