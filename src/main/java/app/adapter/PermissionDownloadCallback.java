/*
 * Runs once storage permission is granted for a tapped theme item. If the item's key folder is
 * missing, it downloads the item's zip, sending progress to DownloadProgressUpdater and completion
 * to KeyDownloadCallback. If the folder exists, it resolves the twelve key and background image
 * paths on the adapter, saves and applies them, records the item as current and redraws the grid.
 * The adapter, item and progress bar fields are package-private so those helpers can read them.
 */
package app.adapter;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import app.common.AppUtils;
import app.config.StoragePaths;
import app.model.ThemeItem4;

import java.io.File;

class PermissionDownloadCallback implements PermissionDialogHelper.PermissionResultCallback {
    /**
     * Holds the key image path fields this class fills and the prefs editor it commits through.
     */
    final ThemeKeyAdapter adapter;
    final ThemeItem4 item;
    /**
     * Only the download path uses this bar, through DownloadProgressUpdater; the
     * already-downloaded path leaves it alone.
     */
    final CircleProgressBar progressBar;

    PermissionDownloadCallback(ThemeKeyAdapter adapter, ThemeItem4 item, CircleProgressBar progressBar) {
        this.adapter = adapter;
        this.item = item;
        this.progressBar = progressBar;
    }

    @Override
    public void onPermissionResult(boolean isPermissionGrant) {
    }

    @Override
    public void onPermissionGranted() {


        // Only the download branch uses this density folder name, passing it to
        // KeyDownloadCallback.
        String drawables = AppUtils.getDrawableFolderForDensity(adapter.context);

        String themeFolderPath = StoragePaths.getKeyPath() + item.name;
        File folderExists = new File(themeFolderPath);
        // Any existing folder with the item's name counts as already downloaded; its contents are
        // not checked here.
        if (!folderExists.exists()) {
            String downloadUrl = item.url;

            // The zip is saved as the item name plus ".zip" in the key folder, the exact path
            // KeyDownloadCallback reads back. Every download shares the tag "downloadTest".
            AndroidNetworking
                    .download(downloadUrl + "", StoragePaths.getKeyPath(), item.name + ".zip")
                    .setTag("downloadTest")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setDownloadProgressListener(new DownloadProgressUpdater(this))
                    .startDownload(new KeyDownloadCallback(this, drawables));


        } else {


            // Each image prefers a nine-patch file and falls back to the plain .png path, which is
            // used even if that file is absent. For an item named "blue" this gives the key path
            // plus "blue/key_unpresed.9.png" if present, else "blue/key_unpresed.png".
            String key_unpresedPath = StoragePaths.getKeyPath() + item.name;
            if (new File(key_unpresedPath + "/key_unpresed.9.png").exists()) {
                key_unpresedPath += "/key_unpresed.9.png";
            } else {
                key_unpresedPath += "/key_unpresed.png";
            }

            // Each resolved path is stored on the adapter field that saveAndApplyTheme later
            // reads, so all twelve must be set before that call.
            adapter.keyUnpressed = key_unpresedPath;
            String key_presedPath = StoragePaths.getKeyPath() + item.name;
            if (new File(key_presedPath + "/key_presed.9.png").exists()) {
                key_presedPath += "/key_presed.9.png";
            } else {
                key_presedPath += "/key_presed.png";
            }

            adapter.keyPressed = key_presedPath;
            // Delete-key images follow the same nine-patch-first rule.
            String delKey_unpresedPath = StoragePaths.getKeyPath() + item.name;
            if (new File(delKey_unpresedPath + "/delkey_unpresed.9.png").exists()) {
                delKey_unpresedPath += "/delkey_unpresed.9.png";
            } else {
                delKey_unpresedPath += "/delkey_unpresed.png";
            }

            adapter.delKeyUnpressed = delKey_unpresedPath;
            String delkey_presedPath = StoragePaths.getKeyPath() + item.name;
            if (new File(delkey_presedPath + "/delkey_presed.9.png").exists()) {
                delkey_presedPath += "/delkey_presed.9.png";
            } else {
                delkey_presedPath += "/delkey_presed.png";
            }

            adapter.delKeyPressed = delkey_presedPath;
            // Side-key images follow the same nine-patch-first rule.
            String side_unpresedPath = StoragePaths.getKeyPath() + item.name;
            if (new File(side_unpresedPath + "/sidekey_unpresed.9.png").exists()) {
                side_unpresedPath += "/sidekey_unpresed.9.png";
            } else {
                side_unpresedPath += "/sidekey_unpresed.png";
            }

            adapter.sideKeyUnpressed = side_unpresedPath;
            String sidekey_presedPath = StoragePaths.getKeyPath() + item.name;
            if (new File(sidekey_presedPath + "/sidekey_presed.9.png").exists()) {
                sidekey_presedPath += "/sidekey_presed.9.png";
            } else {
                sidekey_presedPath += "/sidekey_presed.png";
            }

            adapter.sideKeyPressed = sidekey_presedPath;

            // Dot-key images follow the same nine-patch-first rule.
            String dot_unpresedPath = StoragePaths.getKeyPath() + item.name;
            if (new File(dot_unpresedPath + "/dotkey_unpresed.9.png").exists()) {
                dot_unpresedPath += "/dotkey_unpresed.9.png";
            } else {
                dot_unpresedPath += "/dotkey_unpresed.png";
            }

            adapter.dotKeyUnpressed = dot_unpresedPath;
            String dotkey_presedPath = StoragePaths.getKeyPath() + item.name;
            if (new File(dotkey_presedPath + "/dotkey_presed.9.png").exists()) {
                dotkey_presedPath += "/dotkey_presed.9.png";
            } else {
                dotkey_presedPath += "/dotkey_presed.png";
            }

            adapter.dotKeyPressed = dotkey_presedPath;
            // Space-key images follow the same nine-patch-first rule.
            String space_unpresedPath = StoragePaths.getKeyPath() + item.name;
            if (new File(space_unpresedPath + "/spacekey_unpresed.9.png").exists()) {
                space_unpresedPath += "/spacekey_unpresed.9.png";
            } else {
                space_unpresedPath += "/spacekey_unpresed.png";
            }

            adapter.spaceKeyUnpressed = space_unpresedPath;
            String spacekey_presedPath = StoragePaths.getKeyPath() + item.name;
            if (new File(spacekey_presedPath + "/spacekey_presed.9.png").exists()) {
                spacekey_presedPath += "/spacekey_presed.9.png";
            } else {
                spacekey_presedPath += "/spacekey_presed.png";
            }

            adapter.spaceKeyPressed = spacekey_presedPath;
            // The popup and top backgrounds use the same rule, completing the twelve paths.
            String popup_bgPath = StoragePaths.getKeyPath() + item.name;
            if (new File(popup_bgPath + "/popup_bg.9.png").exists()) {
                popup_bgPath += "/popup_bg.9.png";
            } else {
                popup_bgPath += "/popup_bg.png";
            }

            adapter.popupBg = popup_bgPath;
            String top_bgPath = StoragePaths.getKeyPath() + item.name;
            if (new File(top_bgPath + "/top_bg.9.png").exists()) {
                top_bgPath += "/top_bg.9.png";
            } else {
                top_bgPath += "/top_bg.png";
            }

            adapter.topBg = top_bgPath;
            // Runs after every path field is assigned, because it writes all twelve to preferences
            // and passes them on to the activity.
            adapter.saveAndApplyTheme(StoragePaths.getKeyPath() + item.name);

            // getView compares this stored name with each cell's item to decide which tick to
            // show.
            adapter.prefsEditor.putString("key_name_tmp", item.name);
            // Committed before the refresh so the redrawn cells read the new name.
            adapter.prefsEditor.commit();

            // Redraws every row so the tick moves to the newly applied item.
            adapter.notifyDataSetChanged();

        }

    }
}
