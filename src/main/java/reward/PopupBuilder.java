/*
 * Builds and shows an AlertDialog with a single positive button. The setters only store values in
 * fields and return the builder for chaining, and show() reads those fields when it is called. The
 * button dismisses the dialog and then calls the listener, if there is one. An icon is attached
 * only for a nonzero id that resolves to a drawable.
 */
package reward;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

/**
 * A one-button popup (EnableDisableKeyboardActivity's "Go to Enable"): the button closes it and
 * runs the action.
 */
public class PopupBuilder {

    final Context context;
    int iconRes;
    /**
     * Defaults to true, so a popup built without setCancelable closes with the back key.
     */
    boolean cancelable = true;
    CharSequence buttonText;
    OnActionListener listener;

    public PopupBuilder(Context context) {
        this.context = context;
    }

    /** A drawable resource id; values that name no drawable show no icon. */
    public PopupBuilder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public PopupBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PopupBuilder setButton(CharSequence text, OnActionListener listener) {
        this.buttonText = text;
        this.listener = listener;
        return this;
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the popup before the action runs, so it does not stay on screen
                        // behind whatever the action does.
                        dialog.dismiss();
                        // A null listener is allowed, and then the button only closes the popup.
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                });
        // Zero is never a valid resource id, so the lookup is skipped for the default value.
        if (iconRes != 0) {
            try {
                builder.setIcon(context.getResources().getDrawable(iconRes));
            } catch (Resources.NotFoundException noDrawable) {
                // not a drawable id: no icon
            }
        }
        // Returns the shown dialog so the caller can dismiss it later.
        return builder.show();
    }

    public interface OnActionListener {
        void onAction();
    }
}
