/*
 * Shows the card for one created theme. The setters only record values and return this for
 * chaining; nothing is built until show() inflates diy_theme_dialog and wires its views. show()
 * also copies the selected flag into the static isApplied, so the card shown last decides that
 * value for every reader. Each button click hands this wrapper to the matching listener; when a
 * listener is missing the click does nothing, except close, which dismisses the dialog in every
 * case.
 */
package app.reward;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;

import java.io.File;

/**
 * The card a created theme opens from the my-creations list: its preview (over its GIF background
 * for GIF themes) and title, with apply, edit and share buttons. Each button is handed to the
 * listener the caller sets; the setters chain and show() builds the dialog.
 */
public class ThemeDialog {

    /** Whether the theme of the dialog last shown is the one applied now. */
    public static boolean isApplied;

    final Activity activity;
    /**
     * Made once in the constructor and reused, so a second show() sets the content view again on
     * the same Dialog.
     */
    final Dialog dialog;
    boolean cancelable;
    boolean selected;
    boolean showPreview;
    boolean showShare;
    boolean isGif;
    String gifPath;
    String title;
    String previewPath;
    /**
     * Drawable resource Glide shows while the preview loads, and also when previewPath is null.
     */
    int placeholder;
    ApplyListener applyListener;
    EditListener editListener;
    ShareListener shareListener;
    CloseListener closeListener;

    public ThemeDialog(Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
    }

    public ThemeDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ThemeDialog setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public ThemeDialog setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
        return this;
    }

    /** The list deletes from the row itself, so the card has no delete button. */
    public ThemeDialog setShowDelete(boolean showDelete) {
        return this;
    }

    public ThemeDialog setShowShare(boolean showShare) {
        this.showShare = showShare;
        return this;
    }

    public ThemeDialog setGif(boolean isGif, String gifPath) {
        this.isGif = isGif;
        this.gifPath = gifPath;
        return this;
    }

    public ThemeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ThemeDialog setPreviewImage(String previewPath, int placeholder) {
        this.previewPath = previewPath;
        this.placeholder = placeholder;
        return this;
    }

    public ThemeDialog setOnApplyListener(ApplyListener listener) {
        this.applyListener = listener;
        return this;
    }

    public ThemeDialog setOnEditListener(EditListener listener) {
        this.editListener = listener;
        return this;
    }

    public ThemeDialog setOnShareListener(ShareListener listener) {
        this.shareListener = listener;
        return this;
    }

    public ThemeDialog setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    public ThemeDialog show() {
        // Set before any view is built, so a listener reading isApplied during a click sees this
        // card's state.
        isApplied = selected;
        dialog.setContentView(R.layout.diy_theme_dialog);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.diy_dialog_title)).setText(title);
        TextView apply = dialog.findViewById(R.id.diy_dialog_apply);
        // The label follows selected: the applied string when true, the apply string otherwise; a
        // click still reaches the apply listener in both cases.
        apply.setText(selected ? R.string.diy_applied : R.string.diy_apply);
        // When the preview layout is hidden, both Glide loads below are skipped as well, so the
        // GIF overlay can only appear together with the preview.
        dialog.findViewById(R.id.diy_dialog_preview_layout).setVisibility(showPreview ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.diy_dialog_share).setVisibility(showShare ? View.VISIBLE : View.GONE);
        if (showPreview) {
            ImageView preview = dialog.findViewById(R.id.diy_dialog_preview);
            // A null path becomes a null model for Glide, which leaves the placeholder in place;
            // otherwise the image is read from the file on disk.
            Glide.with(activity).load(previewPath == null ? null : new File(previewPath)).placeholder(placeholder).into(preview);
            // Both conditions are needed: setGif(true, null) leaves the GIF view as laid out and
            // shows only the static preview.
            if (isGif && gifPath != null) {
                ImageView gif = dialog.findViewById(R.id.diy_dialog_gif);
                gif.setVisibility(View.VISIBLE);
                Glide.with(activity).load(new File(gifPath)).into(gif);
            }
        }
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applyListener != null) {
                    applyListener.onApply(ThemeDialog.this);
                }
            }
        });
        dialog.findViewById(R.id.diy_dialog_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editListener != null) {
                    editListener.onEdit(ThemeDialog.this);
                }
            }
        });
        // The listener is wired even when showShare hides the button; only the hidden button keeps
        // it from being called.
        dialog.findViewById(R.id.diy_dialog_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShare(ThemeDialog.this);
                }
            }
        });
        dialog.findViewById(R.id.diy_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose(ThemeDialog.this);
                }
                // Dismissal comes after the close listener, so the listener runs while the dialog
                // is still showing.
                dismiss();
            }
        });
        dialog.show();
        return this;
    }

    public void dismiss() {
        // The check lets dismiss() be called again, for example from a listener after the close
        // button already shut the dialog, without dismissing twice.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface ApplyListener {
        void onApply(ThemeDialog dialog);
    }

    public interface EditListener {
        void onEdit(ThemeDialog dialog);
    }

    public interface ShareListener {
        void onShare(ThemeDialog dialog);
    }

    public interface CloseListener {
        void onClose(ThemeDialog dialog);
    }
}
