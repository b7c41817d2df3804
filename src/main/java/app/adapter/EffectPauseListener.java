package app.adapter;

    /**
     * Empty listener. The constructor argument is not kept.
     */
    class EffectPauseListener implements g4.d_2 {
        EffectPauseListener(EffectPermissionCallback permissionCallback) {
        }

        public void onPause() {
        }
    }
