/*
 * Continues an effect tap once storage permission is granted: it marks the effect on, stores the
 * tapped position as "effect_pos" and makes sure effectDir exists. If a folder named after the
 * effect already exists there, it stores "effect_path", redraws the list and opens the theme test
 * screen 200 ms later. Otherwise it shows the row's progress bar and downloads "<name>.zip" into
 * effectDir, with the listener classes of this package reporting progress and completion back to
 * the same row.
 */
package app.adapter;

import android.os.Handler;
import android.view.View;

import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import java.io.File;

class EffectPermissionCallback implements PermissionDialogHelper.PermissionResultCallback {
    final EffectClickListener clickListener;

    EffectPermissionCallback(EffectClickListener effectClickListener) {
        this.clickListener = effectClickListener;
    }

    @Override
    public void onPermissionGranted() {

        clickListener.adapter.editor.putBoolean("keyboard_effect_on", true);
        clickListener.adapter.editor.putInt("effect_pos", clickListener.position);
        clickListener.adapter.editor.commit();
        // mkdirs also creates missing parents, so the download target directory exists before
        // anything is written into it.
        if (!clickListener.adapter.effectDir.exists()) {
            clickListener.adapter.effectDir.mkdirs();
        }
        String effectPath = clickListener.adapter.effectDir.getAbsolutePath();
        String assetName = clickListener.adapter.effects.get(clickListener.position).getName();
        // The unpacked folder, not the zip, decides reuse, because a successful unpack deletes the
        // zip.
        if (new File(effectPath + "/" + assetName).exists()) {
            String assetName2 = clickListener.adapter.effects.get(clickListener.position).getName();
            String effectPath2 = clickListener.adapter.effectDir.getAbsolutePath();
            clickListener.adapter.editor.putString("effect_path", effectPath2 + "/" + assetName2);
            clickListener.adapter.editor.commit();
            clickListener.adapter.notifyDataSetChanged();
            new Handler().postDelayed(new StartThemeTestRunnable(this), 200);
            return;
        }

        clickListener.holder.progressBar.setVisibility(View.VISIBLE);

        // Completion is handled by DownloadCompleteCallback, which calls the adapter's
        // extractAndApplyEffect with the same holder and position.
        downloader.FileDownloader.download(clickListener.adapter.effects.get(clickListener.position).getDownloadUrl(),
                clickListener.adapter.effectDir.getAbsolutePath(),
                clickListener.adapter.effects.get(clickListener.position).getName() + ".zip")
                .build().setOnCancelListener(new DownloadCancelListener(this)).setOnPauseListener(new DownloadPauseListener(this))
                .setOnStartOrResumeListener(new DownloadStartListener(this)).setOnProgressListener(new DownloadProgressListener(this))
                .start(new DownloadCompleteCallback(this));

    }

    /**
     * Only onPermissionGranted acts; this result callback does nothing.
     */
    @Override
    public void onPermissionResult(boolean z) {
    }
}
