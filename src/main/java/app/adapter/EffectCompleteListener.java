package app.adapter;

    /**
     * Empty listener. Completion work happens in EffectDownloadCallback.b().
     */
    class EffectCompleteListener implements g4.f_2 {
        EffectCompleteListener(EffectPermissionCallback permissionCallback) {
        }

        public void a() {
        }
    }
