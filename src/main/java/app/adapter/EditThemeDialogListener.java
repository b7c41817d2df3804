/*
 * Handles the Edit button of a theme dialog. It dismisses the dialog and commits any pending
 * writes on the adapter's shared editor. It then opens the theme creation screen, passing the
 * selected item's folder, package, font, colors and shadow settings as intent extras so that
 * screen can load the theme for editing. The item is read from the adapter's list at the position
 * stored in the click listener, so that list must still hold the same entry at that index.
 */
package app.adapter;

import android.content.Intent;

import app.reward.ThemeDialog;

import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

class EditThemeDialogListener implements ThemeDialog.EditListener {

    final ThemeItemClickListener clickListener;

    EditThemeDialogListener(ThemeItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onEdit(ThemeDialog dialog) {
        dialog.dismiss();
        // Committing before the activity starts pushes any puts still pending on the shared editor
        // to storage.
        clickListener.adapter.editor.commit();
        Intent intent = new Intent(clickListener.adapter.activity, CreateThemeActivity.class);

        // The extra keys are read by name by the receiving screen, so their exact spellings must
        // stay as they are.
        intent.putExtra("ifFromKbd", false);
        intent.putExtra("thmeEdit", true);
        intent.putExtra("position", clickListener.position);
        intent.putExtra("fromTheme", "diy");
        // keyPath and folderName come from different item fields: the key image folder and the
        // theme folder.
        intent.putExtra("keyPath", clickListener.adapter.themes.get(clickListener.position).keyPath);
        intent.putExtra("folderName", clickListener.adapter.themes.get(clickListener.position).themePath);
        intent.putExtra("packName", clickListener.adapter.themes.get(clickListener.position).packageName);
        intent.putExtra("fontPath", clickListener.adapter.themes.get(clickListener.position).fontPath);
        intent.putExtra("textColor", clickListener.adapter.themes.get(clickListener.position).textColor);
        intent.putExtra("hintColor", clickListener.adapter.themes.get(clickListener.position).hintColor);
        intent.putExtra("menu_color_check_save", clickListener.adapter.themes.get(clickListener.position).menuColorCheckSave);
        intent.putExtra("menu_color_final", clickListener.adapter.themes.get(clickListener.position).menuColorFinal);
        intent.putExtra("text_shadow", clickListener.adapter.themes.get(clickListener.position).textShadow);
        intent.putExtra("text_shadow_value", clickListener.adapter.themes.get(clickListener.position).textShadowValue);
        intent.putExtra("fromDiyList", true);

        clickListener.adapter.activity.startActivity(intent);
    }
}
