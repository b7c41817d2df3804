/*
 * Cancel callback for an effect download; onCancel does nothing.
 */
package app.adapter;

    class EffectCompleteListener implements downloader.CancelCallback {
        EffectCompleteListener(ThemeEffectPermissionCallback permissionCallback) {
        }

        public void onCancel() {
        }
    }
