package app.adapter;

class DownloadProgressListener implements g4.e_2 {
    final EffectPermissionCallback permissionCallback;

    DownloadProgressListener(EffectPermissionCallback effectPermissionCallback) {
        this.permissionCallback = effectPermissionCallback;
    }

    @Override
    public void a(g4.i_2 downloadProgress) {
        // The product b * 100 is taken in long so large counts don't overflow. For example, b =
        // 5000 and c = 20000 gives 25.
        permissionCallback.clickListener.holder.progressBar.setProgress((int) ((downloadProgress.b * 100L) / downloadProgress.c));
    }
}
