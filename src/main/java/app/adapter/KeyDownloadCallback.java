/*
 * Unpacks a downloaded key-skin zip and turns its images into the adapter's key image paths. The
 * zip named after the item is extracted into a folder of the same name under the key path, and the
 * zip is then deleted. Images from the drawables subfolder are brought into that folder. Each
 * image path prefers a nine-patch file and falls back to a plain png. When all ten key images
 * exist, the theme is saved and applied; otherwise a check is posted one second later. Any
 * exception deletes the zip and hides the progress bar.
 */
package app.adapter;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import app.common.AppUtils;
import app.common.KeyboardSettings;
import app.config.StoragePaths;

import java.io.File;

class KeyDownloadCallback implements DownloadListener {
    /**
     * Joined to the item folder path with no separator added, so it must start with one itself.
     */
    final String drawables;
    final PermissionDownloadCallback permissionResultCallback;

    KeyDownloadCallback(PermissionDownloadCallback permissionResultCallback, String drawables) {

        this.permissionResultCallback = permissionResultCallback;
        this.drawables = drawables;


    }

    @Override
    public void onDownloadComplete() {

        // The item name is appended directly, so the key path must end with a separator. For item
        // "neon" the zip is <keyPath>neon.zip and the folder is <keyPath>neon.
        String zip_path = StoragePaths.getKeyPath();
        String zipFile = zip_path + permissionResultCallback.item.name + ".zip";
        String extractFolder = zip_path + permissionResultCallback.item.name;
        File zipFolder = new File(zipFile);
        try {

            KeyboardSettings.unzipArchive(zipFile, extractFolder);
            // The zip is removed only after a successful unpack; if unzipArchive throws, the catch
            // block deletes it instead.
            zipFolder.delete();

            String extractDrawablesFolder;
            extractDrawablesFolder = zip_path + permissionResultCallback.item.name + drawables;

            // The image lookups below look only in extractFolder itself, so the images in the
            // drawables subfolder are copied there first.
            AppUtils.copyDirectory(extractDrawablesFolder, extractFolder);
            AppUtils.deleteSubdirectories(extractFolder);


            // The nine-patch file wins if it exists. Otherwise the plain png path is used even if
            // that file is missing too, and the check further down catches that case. Every key
            // image below follows this same pattern.
            String key_unpresedPath = zip_path + permissionResultCallback.item.name;
            if (new File(key_unpresedPath + "/key_unpresed.9.png").exists()) {
                key_unpresedPath += "/key_unpresed.9.png";
            } else {
                key_unpresedPath += "/key_unpresed.png";
            }

            permissionResultCallback.adapter.keyUnpressed = key_unpresedPath;
            String key_presedPath = zip_path + permissionResultCallback.item.name;
            if (new File(key_presedPath + "/key_presed.9.png").exists()) {
                key_presedPath += "/key_presed.9.png";
            } else {
                key_presedPath += "/key_presed.png";
            }

            permissionResultCallback.adapter.keyPressed = key_presedPath;
            String delKey_unpresedPath = zip_path + permissionResultCallback.item.name;
            if (new File(delKey_unpresedPath + "/delkey_unpresed.9.png").exists()) {
                delKey_unpresedPath += "/delkey_unpresed.9.png";
            } else {
                delKey_unpresedPath += "/delkey_unpresed.png";
            }

            permissionResultCallback.adapter.delKeyUnpressed = delKey_unpresedPath;
            String delkey_presedPath = zip_path + permissionResultCallback.item.name;
            if (new File(delkey_presedPath + "/delkey_presed.9.png").exists()) {
                delkey_presedPath += "/delkey_presed.9.png";
            } else {
                delkey_presedPath += "/delkey_presed.png";
            }

            permissionResultCallback.adapter.delKeyPressed = delkey_presedPath;
            String side_unpresedPath = zip_path + permissionResultCallback.item.name;
            if (new File(side_unpresedPath + "/sidekey_unpresed.9.png").exists()) {
                side_unpresedPath += "/sidekey_unpresed.9.png";
            } else {
                side_unpresedPath += "/sidekey_unpresed.png";
            }

            permissionResultCallback.adapter.sideKeyUnpressed = side_unpresedPath;
            String sidekey_presedPath = zip_path + permissionResultCallback.item.name;
            if (new File(sidekey_presedPath + "/sidekey_presed.9.png").exists()) {
                sidekey_presedPath += "/sidekey_presed.9.png";
            } else {
                sidekey_presedPath += "/sidekey_presed.png";
            }

            permissionResultCallback.adapter.sideKeyPressed = sidekey_presedPath;
            String dot_unpresedPath = zip_path + permissionResultCallback.item.name;
            if (new File(dot_unpresedPath + "/dotkey_unpresed.9.png").exists()) {
                dot_unpresedPath += "/dotkey_unpresed.9.png";
            } else {
                dot_unpresedPath += "/dotkey_unpresed.png";
            }

            permissionResultCallback.adapter.dotKeyUnpressed = dot_unpresedPath;
            String dotkey_presedPath = zip_path + permissionResultCallback.item.name;
            if (new File(dotkey_presedPath + "/dotkey_presed.9.png").exists()) {
                dotkey_presedPath += "/dotkey_presed.9.png";
            } else {
                dotkey_presedPath += "/dotkey_presed.png";
            }

            permissionResultCallback.adapter.dotKeyPressed = dotkey_presedPath;
            String spacekey_unpresedPath = zip_path + permissionResultCallback.item.name;
            if (new File(spacekey_unpresedPath + "/spacekey_unpresed.9.png").exists()) {
                spacekey_unpresedPath += "/spacekey_unpresed.9.png";
            } else {
                spacekey_unpresedPath += "/spacekey_unpresed.png";
            }

            permissionResultCallback.adapter.spaceKeyUnpressed = spacekey_unpresedPath;
            String spacekey_presedPath = zip_path + permissionResultCallback.item.name;
            if (new File(spacekey_presedPath + "/spacekey_presed.9.png").exists()) {
                spacekey_presedPath += "/spacekey_presed.9.png";
            } else {
                spacekey_presedPath += "/spacekey_presed.png";
            }

            permissionResultCallback.adapter.spaceKeyPressed = spacekey_presedPath;
            // popup_bg and top_bg are found the same way, but the existence check below leaves
            // them out, so a skin without them is still applied.
            String popup_bgPath = zip_path + permissionResultCallback.item.name;
            if (new File(popup_bgPath + "/popup_bg.9.png").exists()) {
                popup_bgPath += "/popup_bg.9.png";
            } else {
                popup_bgPath += "/popup_bg.png";
            }

            permissionResultCallback.adapter.popupBg = popup_bgPath;
            String top_bgPath = zip_path + permissionResultCallback.item.name;
            if (new File(top_bgPath + "/top_bg.9.png").exists()) {
                top_bgPath += "/top_bg.9.png";
            } else {
                top_bgPath += "/top_bg.png";
            }

            permissionResultCallback.adapter.topBg = top_bgPath;


            // All ten key images must exist before saveAndApplyTheme gets the item folder: pressed
            // and unpressed for the normal, delete, side, dot and space keys.
            if (new File(permissionResultCallback.adapter.keyUnpressed).exists() && new File(permissionResultCallback.adapter.keyPressed).exists() && new File(permissionResultCallback.adapter.delKeyUnpressed).exists() && new File(permissionResultCallback.adapter.delKeyPressed).exists() &&
                    new File(permissionResultCallback.adapter.sideKeyUnpressed).exists() && new File(permissionResultCallback.adapter.sideKeyPressed).exists() && new File(permissionResultCallback.adapter.dotKeyUnpressed).exists() && new File(permissionResultCallback.adapter.dotKeyPressed).exists() &&
                    new File(permissionResultCallback.adapter.spaceKeyUnpressed).exists() && new File(permissionResultCallback.adapter.spaceKeyPressed).exists()) {


                permissionResultCallback.adapter.saveAndApplyTheme(zip_path + permissionResultCallback.item.name);

                Log.w("msg", "key_unpresed_imagefile==");

            } else {


                // apply again after a short delay
                Handler handler = new Handler();
                // RetryCheckRunnable gets this callback and the key path, so a second later it can
                // reach the same item and adapter. new Handler() posts to the looper of the thread
                // running this method.
                handler.postDelayed(new RetryCheckRunnable(this, zip_path), 1000);
            }


            // These steps run both when the theme was applied now and when a check is pending, so
            // the item name is saved as key_name_tmp and the list refreshed in both cases.
            permissionResultCallback.progressBar.setVisibility(View.GONE);
            permissionResultCallback.adapter.prefsEditor.putString("key_name_tmp", permissionResultCallback.item.name);
            permissionResultCallback.adapter.prefsEditor.commit();

            permissionResultCallback.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // An unpack or copy failure deletes the zip, so the next attempt finds no leftover
            // archive.
            zipFolder.delete();
            permissionResultCallback.progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    @Override
    public void onError(ANError error) {

        // A failed download only hides the progress bar; no key path fields change.
        permissionResultCallback.progressBar.setVisibility(View.GONE);
    }
}
