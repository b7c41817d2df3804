// Stand-in for CFAlertDialog, an unserved alert-dialog library (the code names it dialog.DialogHelper
// and, shrunk, b4.a_2): a builder for an alert with a title, a message and full-width buttons, each
// with its own text and background colour (-1 means the default for its style).
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {
    public enum Type {
        ALERT
    }

    public enum ButtonStyle {
        POSITIVE
    }

    public enum Alignment {
        JUSTIFIED
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private DialogInterface.OnDismissListener dismissListener;
        private final List<Object[]> buttons = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** Only ALERT (a centred dialog) is used. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Style and alignment are ignored here: every button is stacked full width, with white
         * text and a green fill wherever its colour is -1. In CFAlertDialog, the style picks a
         * button's default colours and the alignment places or sizes it.
         */
        public Builder addButton(String text, int textColor, int backgroundColor, ButtonStyle style, Alignment alignment, DialogInterface.OnClickListener listener) {
            buttons.add(new Object[]{text, textColor, backgroundColor, listener});
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public AlertDialog show() {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (16 * density);
            column.setPadding(pad, pad / 2, pad, pad);
            final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(column).create();
            for (int i = 0; i < buttons.size(); i++) {
                Object[] b = buttons.get(i);
                final int which = i;
                final DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) b[3];
                int textColor = (Integer) b[1], backgroundColor = (Integer) b[2];
                Button button = new Button(context);
                button.setText((String) b[0]);
                button.setTextColor(textColor == -1 ? Color.WHITE : textColor);
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(6 * density);
                bg.setColor(backgroundColor == -1 ? 0xFF41AB5D : backgroundColor);
                button.setBackground(bg);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = pad / 2;
                column.addView(button, lp);
            }
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
            return dialog;
        }
    }
}
