// Stand-in for SpotsDialog (dmax.dialog), an unserved library: a modal progress dialog with a
// message and a row of spots that light up in turn.
package dmax.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpotsDialog extends AlertDialog {
    private static final int SPOTS = 5;
    private final List<ObjectAnimator> animators = new ArrayList<>();

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        // The text is always this fixed one. SpotsDialog itself shows the message the caller
        // gives. Here the content view replaces AlertDialog's own layout, so a message set through
        // AlertDialog does not appear.
        message.setText("Loading...");
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        LinearLayout spots = new LinearLayout(context);
        spots.setGravity(Gravity.CENTER);
        int size = (int) (8 * density);
        for (int i = 0; i < SPOTS; i++) {
            View spot = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(message.getCurrentTextColor());
            spot.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, pad / 2, size / 2, 0);
            spots.addView(spot, lp);
            ObjectAnimator a = ObjectAnimator.ofFloat(spot, "alpha", 0.2f, 1f);
            a.setDuration(400);
            a.setStartDelay(i * 150L);
            a.setRepeatCount(ValueAnimator.INFINITE);
            a.setRepeatMode(ValueAnimator.REVERSE);
            animators.add(a);
        }
        root.addView(spots);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ObjectAnimator a : animators) {
            a.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ObjectAnimator a : animators) {
            a.cancel();
        }
    }
}
