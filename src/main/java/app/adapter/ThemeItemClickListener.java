/*
 * Opens the theme dialog when a list item is tapped, setting it up from the item at the stored
 * position. The item is marked selected when its name equals the active theme's name. A GIF
 * preview is shown when the background path ends in .gif, and "Keyboard" is stripped from the
 * title. Apply and Edit go to ApplyThemeDialogListener and EditThemeDialogListener, which read the
 * adapter and position back from this listener; share and close do nothing.
 */
package app.adapter;

import android.view.View;

import app.common.KeyboardSettings;
import app.model.ThemeItem2;
import app.reward.ThemeDialog;

import com.rensabex.artfontskeyboard.R;

class ThemeItemClickListener implements View.OnClickListener {

    /**
     * Index into adapter.themes captured when the row was bound; both dialog listeners use it.
     */
    final int position;

    final ThemeListAdapter2 adapter;

    ThemeItemClickListener(ThemeListAdapter2 adapter, int position, ThemeItem2 item, ThemeListAdapter2.ThemeViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // KeyboardSettings.keyboardListener must be non-null when a row is tapped, since its name
        // is read directly here.
        boolean selected = KeyboardSettings.keyboardListener.getName().equals(adapter.themes.get(position).getName());
        boolean isGif = false;
        String gifName = "";

        // Example: bgPath "/t/bg.gif" sets isGif and uses the item's large GIF preview; a null
        // bgPath or one ending in ".png" keeps the static preview.
        if (adapter.themes != null && adapter.themes.get(position).bgPath != null && adapter.themes.get(position).bgPath.endsWith(".gif")) {
            isGif = true;
            gifName = adapter.themes.get(position).keyboardGifBigPreview;
        }

        ThemeDialog themeDialog = new ThemeDialog(adapter.activity);
        // Delete is hidden in the dialog; rows are deleted through their own delete button and
        // showDeleteDialog.
        themeDialog.setCancelable(true)
                .setSelected(selected)
                .setShowPreview(true)
                .setShowDelete(false)
                .setShowShare(true)
                .setGif(isGif, gifName)
                .setTitle(adapter.themes.get(position).name.replace("Keyboard", ""))
                .setPreviewImage(adapter.themes.get(position).previewPath, R.drawable.theme_loding1)
                .setOnApplyListener(new ApplyThemeDialogListener(this))
                .setOnEditListener(new EditThemeDialogListener(this))
                .setOnShareListener(new ThemeDialog.ShareListener() {
                    @Override
                    public void onShare(ThemeDialog dialog) {

                    }
                })
                .setOnCloseListener(new ThemeDialog.CloseListener() {
                    @Override
                    public void onClose(ThemeDialog dialog) {

                    }
                })
                .show();
    }
}
