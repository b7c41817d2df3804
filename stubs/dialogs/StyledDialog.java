// Stand-in for an unserved styled alert-dialog library (dialogs.StyledDialog): a dialog with a
// coloured header (background drawable, icon), heading, label, message and a positive and a
// negative button; the dialog type picks the accent colour.
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StyledDialog extends Dialog {
    private static final int[] ACCENTS = {0xFF4CAF50, 0xFFF44336, 0xFF2196F3, 0xFFFF9800};

    private final LinearLayout header;
    private final ImageView icon;
    private final TextView heading;
    private final TextView label;
    private final TextView message;
    private final Button positive;
    private final Button negative;

    public StyledDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        header.setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        header.addView(icon, new LinearLayout.LayoutParams((int) (64 * density), (int) (64 * density)));
        heading = text(context, 20, true);
        header.addView(heading);
        root.addView(header);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        label = text(context, 16, true);
        message = text(context, 14, false);
        body.addView(label);
        body.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        negative = new Button(context);
        positive = new Button(context);
        negative.setVisibility(View.GONE);
        positive.setVisibility(View.GONE);
        buttons.addView(negative);
        buttons.addView(positive);
        body.addView(buttons);
        root.addView(body);
        setContentView(root);
        setDialogType(0);
    }

    private static TextView text(Context context, int sp, boolean bold) {
        TextView t = new TextView(context);
        t.setTextSize(sp);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.DKGRAY);
        if (bold) {
            t.setTypeface(Typeface.DEFAULT_BOLD);
        }
        t.setVisibility(View.GONE);
        return t;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** 0 success, 1 error, 2 info, 3 warning: the accent of the header and the positive button. */
    public StyledDialog setDialogType(int type) {
        int accent = ACCENTS[Math.max(0, Math.min(type, ACCENTS.length - 1))];
        header.setBackgroundColor(accent);
        positive.setTextColor(accent);
        return this;
    }

    public StyledDialog setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
        return this;
    }

    public StyledDialog setIcon(int resId) {
        if (resId != 0) {
            icon.setImageResource(resId);
        }
        icon.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
        return this;
    }

    public StyledDialog setBackgroundRes(int resId) {
        if (resId != 0) {
            header.setBackgroundResource(resId);
        }
        return this;
    }

    public StyledDialog setHeading(String text) {
        show(heading, text);
        heading.setTextColor(Color.WHITE);
        return this;
    }

    public StyledDialog setLabel(String text) {
        show(label, text);
        return this;
    }

    public StyledDialog setMessage(String text) {
        show(message, text);
        return this;
    }

    public StyledDialog setPositiveButton(String text, final OnPositiveClickListener listener) {
        positive.setText(text);
        positive.setVisibility(View.VISIBLE);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(StyledDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        return this;
    }

    public StyledDialog setNegativeButton(String text, final OnNegativeClickListener listener) {
        negative.setText(text);
        negative.setVisibility(View.VISIBLE);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(StyledDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        return this;
    }

    public interface OnPositiveClickListener {
        void onClick(StyledDialog dialog);
    }

    /** By default a negative tap just closes the dialog. */
    public interface OnNegativeClickListener {
        default void onClick(StyledDialog dialog) {
            dialog.dismiss();
        }
    }
}
