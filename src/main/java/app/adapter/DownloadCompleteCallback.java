package app.adapter;

class DownloadCompleteCallback implements g4.c_2 {
    final EffectPermissionCallback permissionCallback;

    DownloadCompleteCallback(EffectPermissionCallback effectPermissionCallback) {
        this.permissionCallback = effectPermissionCallback;
    }

    /**
     * On success, unpacks and applies the effect with the position and holder captured at tap
     * time.
     */
    @Override
    public void b() {
        permissionCallback.clickListener.adapter.extractAndApplyEffect(permissionCallback.clickListener.holder, permissionCallback.clickListener.position);
    }

    /**
     * Errors are ignored, and the progress bar is left as it was.
     */
    @Override
    public void c(g4.a_2 downloadError) {
    }
}
