/*
 * Continues an effect choice once storage access is granted. It marks the effect on, saves the row
 * position and makes the effect folder if it is missing. When the effect's folder is absent, it
 * downloads <name>.zip into the effect folder, with cancel, pause, start, progress and completion
 * listeners attached. When the folder exists, it saves it as the effect path, hands it to the
 * keyboard's language listener, runs the adapter callback and shows the preview panel.
 */
package app.adapter;

import android.view.View;

import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import java.io.File;

import app.common.KeyboardSettings;

    class ThemeEffectPermissionCallback implements PermissionDialogHelper.PermissionResultCallback {
        final ThemeEffectClickListener clickListener;

        ThemeEffectPermissionCallback(ThemeEffectClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void onPermissionResult(boolean result) {

        }

        public void onPermissionGranted() {

            KeyboardSettings.isSoundOn = true;

            clickListener.adapter.editor.putBoolean("effect_on_tmp", true);
            clickListener.adapter.editor.putInt("effect_pos_tmp", clickListener.position);
            // This is committed before any download starts, so the position stays saved even if
            // the download fails; this method writes effect_path_tmp only in the local branch.
            clickListener.adapter.editor.commit();

            if (!clickListener.adapter.effectDir.exists()) {
                clickListener.adapter.effectDir.mkdirs();
            }

            // The effect is downloaded and unpacked only when its folder is missing
            if (!new File(clickListener.adapter.effectDir.getAbsolutePath() + "/" + clickListener.adapter.effects.get(clickListener.position).getName()).exists()) {
                // Shown here and hidden again in applyEffect once unpacking ends, or when the download fails.
                clickListener.holder.progressBar.setVisibility(View.VISIBLE);


                // The check looks for <effectDir>/<name> while the download saves <name>.zip, so
                // it is the unpacked folder, not the zip, that decides whether to download again.
                downloader.FileDownloader
                        .download(clickListener.adapter.effects.get(clickListener.position).getZipUrl(), clickListener.adapter.effectDir.getAbsolutePath(), clickListener.adapter.effects.get(clickListener.position).getName() + ".zip")
                        .build()
                        .setOnCancelListener(new EffectCompleteListener(this))
                        .setOnPauseListener(new EffectPauseListener(this))
                        .setOnStartOrResumeListener(new EffectStartListener(this))
                        .setOnProgressListener(new EffectProgressListener(this))
                        .start(new EffectDownloadCallback(this));


            } else {
                String effectFolderName = clickListener.adapter.effects.get(clickListener.position).getName();
                // The path is the absolute effect folder, <effectDir>/<name>, the same value given
                // to the language listener below.
                clickListener.adapter.editor.putString("effect_path_tmp", clickListener.adapter.effectDir.getAbsolutePath() + "/" + effectFolderName);
                clickListener.adapter.editor.putInt("effect_pos_tmp", clickListener.position);
                clickListener.adapter.editor.commit();
                clickListener.adapter.notifyDataSetChanged();

                // When languageListener is null this is skipped, and the committed prefs alone
                // hold the new effect.
                if (KeyboardSettings.languageListener != null) {
                    KeyboardSettings.languageListener.effectEnabled = true;
                    KeyboardSettings.languageListener.effectPath = clickListener.adapter.effectDir.getAbsolutePath() + "/" + effectFolderName;
                    KeyboardSettings.languageListener.effectPosition = clickListener.position;
                }

                // onAction runs after the commit, so the values above are already saved when it
                // runs.
                clickListener.adapter.callback.onAction();

                ((CreateThemeActivity) clickListener.adapter.context).showPreviewPanel();


            }
        }
    }
