/*
 * Pause callback for an effect download; onPause does nothing.
 */
package app.adapter;

    class EffectPauseListener implements downloader.PauseCallback {
        EffectPauseListener(ThemeEffectPermissionCallback permissionCallback) {
        }

        public void onPause() {
        }
    }
