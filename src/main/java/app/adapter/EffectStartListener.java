package app.adapter;

    /**
     * Empty listener. The constructor argument is not kept.
     */
    class EffectStartListener implements g4.b_2 {
        EffectStartListener(EffectPermissionCallback permissionCallback) {
        }

        public void a() {
        }
    }
