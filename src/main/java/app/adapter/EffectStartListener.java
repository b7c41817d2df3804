package app.adapter;

    /**
     * Empty listener. The constructor argument is not kept.
     */
    class EffectStartListener implements downloader.StartCallback {
        EffectStartListener(EffectPermissionCallback permissionCallback) {
        }

        public void a() {
        }
    }
