/*
 * Runs when storage permission is reported granted. It saves the tapped item as the chosen GIF
 * background and makes sure the item's GIF, big preview and small preview exist in the
 * DIYGIFBackground folder. Each local name is the item's remote path with "Animated" removed, and
 * a file is downloaded with AndroidNetworking only when it is missing. Only the big preview drives
 * the UI: BackgroundResultHandler finishes once it downloads, or the same steps run inline when it
 * is already on disk. Preference paths are committed before any download starts.
 */
package app.adapter;

import app.common.AppConfig;
import app.common.KeyboardSettings;
import app.config.StoragePaths;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import java.io.File;

class BackgroundPermissionCallback implements PermissionDialogHelper.PermissionResultCallback {
    final BackgroundClickListener clickListener;
    
    BackgroundPermissionCallback(BackgroundClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public void onPermissionGranted() {
        // Picks GIF mode over a plain background and saves the item name, which onBindViewHolder
        // matches against to show the selection tick.
        this.clickListener.adapter.prefsEditor.putBoolean("gif_select", true);
        this.clickListener.adapter.prefsEditor.putBoolean("bg_select", false);
        this.clickListener.adapter.prefsEditor.putString("gif_name_tmp", this.clickListener.adapter.items.get(this.clickListener.position).getName());
        this.clickListener.adapter.prefsEditor.putString("from_bg", "sdcard");
        this.clickListener.adapter.prefsEditor.commit();
        // Creates the folder before any download writes into it; mkdirs just returns false when
        // the folder already exists.
        this.clickListener.adapter.gifBackgroundDir = new File(StoragePaths.getFilePath() + "DIYGIFBackground");
        this.clickListener.adapter.gifBackgroundDir.mkdirs();
        // Stays up until the big preview step ends, either dismissed inline below or by
        // BackgroundResultHandler.
        this.clickListener.adapter.loadingDialog.show();
        // For a path "/Animated/a.gif" the name becomes "//a.gif", and the download writes it with
        // slashes stripped, as "a.gif".
        String fileName = this.clickListener.adapter.items.get(this.clickListener.position).getGifPath().replace("Animated", "");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StoragePaths.getFilePath());
        stringBuilder.append("DIYGIFBackground");
        new File(stringBuilder.toString()).mkdirs();
        File f = new File(stringBuilder.toString(), fileName);
        // Written before any download, so gif_bg_image names the file even while it is still being
        // fetched.
        this.clickListener.adapter.prefsEditor.putString("gif_bg_image", stringBuilder + fileName);
        this.clickListener.adapter.prefsEditor.commit();
        stringBuilder = new StringBuilder();
        stringBuilder.append(StoragePaths.getFilePath());
        stringBuilder.append("DIYGIFBackground/");
        // Shared target folder for all three downloads, each of which passes a slash-free file
        // name.
        String dirPath = stringBuilder.toString();
        KeyboardSettings.isSoundOn = true;
        // Fetched only when missing; its progress and result are ignored, so the loading dialog
        // never waits on it.
        if (!f.exists()) {
            // Base URL saved under the AppConfig.baseurl key, plus the raw item path with
            // "Animated" kept; an unset key leaves just the path.
            String url = this.clickListener.adapter.prefs.getString(AppConfig.baseurl, "") + this.clickListener.adapter.items.get(this.clickListener.position).getGifPath();
            com.androidnetworking.AndroidNetworking.download(url, dirPath, fileName.replace("/", ""))
                    .setTag("downloadTest").setPriority(com.androidnetworking.common.Priority.IMMEDIATE).build()
                    .setDownloadProgressListener(new BackgroundProgressIgnorer(this))
                    .startDownload(new BackgroundResultIgnorer(this));
        }

        fileName = this.clickListener.adapter.items.get(this.clickListener.position).getBigPreviewPath().replace("Animated", "");
        GifBackgroundAdapter adapter = this.clickListener.adapter;
        // Kept on the adapter so that BackgroundResultHandler can read it after the asynchronous
        // download completes.
        adapter.bigPreviewPath = StoragePaths.getFilePath() + "DIYGIFBackground" + fileName;
        f = new File(StoragePaths.getFilePath() + "DIYGIFBackground", fileName);
        this.clickListener.adapter.prefsEditor.putString("keyboard_gif_bigPreview", this.clickListener.adapter.bigPreviewPath);
        this.clickListener.adapter.prefsEditor.putString("bg_bitmap_tmp", this.clickListener.adapter.bigPreviewPath);
        this.clickListener.adapter.prefsEditor.commit();
        // Missing file: BackgroundResultHandler does the preview, dismiss and refresh steps.
        // Present file: the same steps run at once.
        if (!f.exists()) {
            String url = this.clickListener.adapter.prefs.getString(AppConfig.baseurl, "") + this.clickListener.adapter.items.get(this.clickListener.position).getBigPreviewPath();
            com.androidnetworking.AndroidNetworking.download(url, dirPath, fileName.replace("/", ""))
                    .setTag("downloadTest").setPriority(com.androidnetworking.common.Priority.MEDIUM).build()
                    .setDownloadProgressListener(new SmallPreviewProgressIgnorer(this))
                    .startDownload(new BackgroundResultHandler(this));
        } else {
            ((CreateThemeActivity) this.clickListener.adapter.context).showPreviewImage(this.clickListener.adapter.bigPreviewPath);
            this.clickListener.adapter.loadingDialog.dismiss();
            this.clickListener.adapter.notifyDataSetChanged();
            // Set only after the big preview is known to be on disk, here or in
            // BackgroundResultHandler.
            StoragePaths.gifReady = true;
        }
        // The small preview follows the same rule; its path is saved under
        // keyboard_gif_smallPreview and its download gives no feedback.
        fileName = this.clickListener.adapter.items.get(this.clickListener.position).getSmallPreviewPath().replace("Animated", "");
        GifBackgroundAdapter adapter2 = this.clickListener.adapter;
        String str2 = "keyboard_gif_smallPreview";
        adapter2.prefsEditor.putString(str2, StoragePaths.getFilePath() + "DIYGIFBackground" + fileName);
        this.clickListener.adapter.prefsEditor.commit();
        if (!new File(StoragePaths.getFilePath() + "DIYGIFBackground", fileName).exists()) {
            String url = this.clickListener.adapter.prefs.getString(AppConfig.baseurl, "") + this.clickListener.adapter.items.get(this.clickListener.position).getSmallPreviewPath();
            com.androidnetworking.AndroidNetworking.download(url, dirPath, fileName.replace("/", ""))
                    .setTag("downloadTest").setPriority(com.androidnetworking.common.Priority.IMMEDIATE).build()
                    .setDownloadProgressListener(new BigPreviewProgressIgnorer(this))
                    .startDownload(new SmallPreviewResultIgnorer(this));
        }
    }
    
    /**
     * Empty body, so any result that arrives through this method has no effect.
     */
    @Override
    public void onPermissionResult(boolean isGranted) {
    }
}
