/*
 * Turns the bytes received by a sound download into a 0 to 100 value on the tapped row's progress
 * bar.
 */
package app.adapter;

class SoundProgressListener implements com.androidnetworking.interfaces.DownloadProgressListener {

        final SoundPermissionCallback permissionCallback;

        SoundProgressListener(SoundPermissionCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
        }

        @Override
        public void onProgress(long uploaded, long lengthOfFile) {
            // A length of 0 or less is skipped, which avoids dividing by zero. 512000 bytes of
            // 1024000 gives 50.
            if (lengthOfFile > 0) {
                permissionCallback.itemClickListener.holder.progressBar.setProgress((int) (uploaded * 100L / lengthOfFile));
            }
        }
    }
