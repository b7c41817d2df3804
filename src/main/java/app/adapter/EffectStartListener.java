/*
 * Start callback for an effect download; onStart does nothing.
 */
package app.adapter;

    class EffectStartListener implements downloader.StartCallback {
        EffectStartListener(ThemeEffectPermissionCallback permissionCallback) {
        }

        public void onStart() {
        }
    }
