package app.adapter;

    /**
     * Empty listener. The constructor argument is not kept.
     */
    class EffectPauseListener implements downloader.PauseCallback {
        EffectPauseListener(EffectPermissionCallback permissionCallback) {
        }

        public void onPause() {
        }
    }
