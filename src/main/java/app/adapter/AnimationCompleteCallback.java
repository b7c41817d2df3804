/*
 * Finishes an animation download. On completion it saves the built path as animation_path_tmp,
 * unpacks the animation for the clicked row, and shows the theme preview for that path. It reaches
 * the adapter, holder and position through the permission callback's click listener.
 */
package app.adapter;

import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

import downloader.DownloadError;
import downloader.DownloadCallback;

class AnimationCompleteCallback implements DownloadCallback {

    final PermissionCallback permissionCallback;
    final StringBuilder builder;

    AnimationCompleteCallback(PermissionCallback permissionCallback, StringBuilder builder) {
        this.permissionCallback = permissionCallback;
        this.builder = builder;
    }

    @Override
    public void onDownloadComplete() {
        // commit writes at once, so the path is saved before extractAnimation and the preview run.
        permissionCallback.clickListener.adapter.prefsEditor.putString("animation_path_tmp", builder.toString());
        permissionCallback.clickListener.adapter.prefsEditor.commit();
        permissionCallback.clickListener.adapter.extractAnimation(
                permissionCallback.clickListener.holder,
                permissionCallback.clickListener.position
        );
        ((CreateThemeActivity) permissionCallback.clickListener.adapter.context).showThemePreview(builder.toString());
    }

    /**
     * A failed download leaves the saved path and the preview as they were.
     */
    @Override
    public void onError(DownloadError error) {
    }
}
