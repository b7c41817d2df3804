// Stand-in for ChipCloud (com.adroitandroid.chipcloud), an unserved library: a flow of text chips
// built from labels; tapping one selects it (deselecting the previous one, SINGLE mode) and tells
// the listener.
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class ChipCloud extends FlowLayout {
    public enum Mode {
        SINGLE
    }

    /**
     * Chip colours are fixed in this stub, while the library's Configure lets callers set the
     * selected and deselected colours of chips and their text.
     */
    private static final int SELECTED_COLOR = 0xFF3F51B5;
    private static final int UNSELECTED_COLOR = 0xFFE0E0E0;

    private ChipListener listener;

    public ChipCloud(Context context) {
        super(context);
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void addChips(String[] labels, boolean allCaps, int textSize, Typeface typeface) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            final TextView chip = new TextView(getContext());
            chip.setText(labels[i]);
            chip.setAllCaps(allCaps);
            if (textSize > 0) {
                chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (typeface != null) {
                chip.setTypeface(typeface);
            }
            chip.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
            paint(chip, false);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(index);
                }
            });
            addView(chip);
        }
    }

    private void toggle(int index) {
        TextView chip = (TextView) getChildAt(index);
        if (chip.isSelected()) {
            paint(chip, false);
            if (listener != null) {
                listener.chipDeselected(index);
            }
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (i != index && getChildAt(i).isSelected()) {
                paint((TextView) getChildAt(i), false);
                if (listener != null) {
                    listener.chipDeselected(i);
                }
            }
        }
        paint(chip, true);
        if (listener != null) {
            listener.chipSelected(index);
        }
    }

    private void paint(TextView chip, boolean selected) {
        chip.setSelected(selected);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        bg.setColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        chip.setBackground(bg);
        chip.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
    }

    /** Builds the chips of a ChipCloud in one call chain ending in build(). */
    public static class Configure {
        private ChipCloud chipCloud;
        private String[] labels = new String[0];
        private Mode mode = Mode.SINGLE;
        private boolean allCaps;
        private FlowLayout.Gravity gravity = FlowLayout.Gravity.LEFT;
        private int textSize;
        private int verticalSpacing;
        private int minHorizontalSpacing;
        private Typeface typeface;
        private ChipListener chipListener;

        public Configure chipCloud(ChipCloud chipCloud) {
            this.chipCloud = chipCloud;
            return this;
        }

        public Configure labels(String[] labels) {
            this.labels = labels;
            return this;
        }

        public Configure mode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Configure allCaps(boolean allCaps) {
            this.allCaps = allCaps;
            return this;
        }

        public Configure gravity(FlowLayout.Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Configure textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Configure verticalSpacing(int verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            return this;
        }

        public Configure minHorizontalSpacing(int minHorizontalSpacing) {
            this.minHorizontalSpacing = minHorizontalSpacing;
            return this;
        }

        public Configure typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Configure chipListener(ChipListener chipListener) {
            this.chipListener = chipListener;
            return this;
        }

        /**
         * build() never uses mode, so a tap always behaves as single choice here; the library
         * applies the chosen mode, which its enum offers beyond SINGLE (such as MULTI or
         * REQUIRED).
         */
        public void build() {
            chipCloud.gravity = gravity;
            chipCloud.verticalSpacing = verticalSpacing;
            chipCloud.minHorizontalSpacing = minHorizontalSpacing;
            chipCloud.listener = chipListener;
            chipCloud.addChips(labels, allCaps, textSize, typeface);
        }
    }
}
