/*
 * Handles the Apply button of a theme dialog opened from a list item. If the dialog reports the
 * theme as already applied, it only shows a toast. Otherwise it dismisses the dialog and checks
 * whether this app's keyboard is the system default input method. When it is, it writes the item's
 * background, key images and preference flags through the adapter's shared editor, refreshes both
 * theme lists, then reads and applies the item's config JSON. When it is not, it opens the system
 * keyboard picker instead. All item data comes from the adapter and position held by the click
 * listener.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.config.StoragePaths;
import app.reward.ThemeDialog;
import app.theme.ThemeFragment2;

class ApplyThemeDialogListener implements ThemeDialog.ApplyListener {

    /**
     * Supplies both the adapter and the list position; onApply reads them only when the button is
     * pressed.
     */
    final ThemeItemClickListener clickListener;

    ApplyThemeDialogListener(ThemeItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onApply(ThemeDialog dialog) {
        if (ThemeDialog.isApplied) {
            Toast.makeText(clickListener.adapter.activity, "Already Applied...!", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        if (clickListener.adapter.isKeyboardSelected()) {
            clickListener.adapter.progressDialog.setTitle("Set Photo");
            clickListener.adapter.progressDialog.setMessage("Loading...");
            clickListener.adapter.progressDialog.setCancelable(false);
            clickListener.adapter.progressDialog.show();
            // Applying turns cacheEnabled off; showDeleteDialog turns it back on once fewer than
            // four themes remain.
            StoragePaths.cacheEnabled = false;
            clickListener.adapter.saveBackground(clickListener.adapter.themes.get(clickListener.position).bgPath, clickListener.adapter.themes.get(clickListener.position).name, clickListener.adapter.themes.get(clickListener.position).gifBgImage);
            clickListener.adapter.saveKeyImages(clickListener.adapter.themes.get(clickListener.position).keyPath);
            // saveBackground and saveKeyImages have already committed their own entries; these
            // flags and the blanked temporary names are committed together just below.
            clickListener.adapter.editor.putBoolean("onlineThemeSelected", true);
            clickListener.adapter.editor.putBoolean("CreateThemeActivity.key", true);
            clickListener.adapter.editor.putBoolean("diy_bg", true);
            clickListener.adapter.editor.putString("bg_name_tmp", "");
            clickListener.adapter.editor.putString("key_name_tmp", "");
            clickListener.adapter.editor.commit();
            clickListener.adapter.notifyDataSetChanged();
            ThemeFragment2.themeAdapter.notifyDataSetChanged();
            try {
                String themeName = clickListener.adapter.themes.get(clickListener.position).themePath;
                // The file read is themePath + "/config" plus the ".json" that readJsonFile
                // appends; for themePath "/x/t1" it reads "/x/t1/config.json". Any exception from
                // reading or parsing is printed here, and the flow continues.
                clickListener.adapter.applyThemeFromJson(clickListener.adapter.readJsonFile(themeName + "/" + "config"), clickListener.position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The runnable is posted 200 ms ahead on a Handler bound to the calling thread's
            // looper. The progress dialog is dismissed right after posting, not after the runnable
            // runs.
            new Handler().postDelayed(new DiyThemeTestRunnable(this, dialog), 200);
            clickListener.adapter.progressDialog.dismiss();

        } else {
            InputMethodManager imm = (InputMethodManager) clickListener.adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                try {
                    // A failure to open the picker is reported with a short toast and is not
                    // rethrown.
                    imm.showInputMethodPicker();
                } catch (Exception e) {
                    Toast.makeText(clickListener.adapter.activity, "InputMethodManager ", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
