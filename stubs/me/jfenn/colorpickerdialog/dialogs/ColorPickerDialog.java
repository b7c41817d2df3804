// Stand-in for ColorPickerDialog (me.jfenn.colorpickerdialog.dialogs), an unserved library: a
// dialog fragment with preset swatches and red/green/blue sliders (plus alpha when enabled) that
// hands the chosen colour to the listener when the user presses OK.
package me.jfenn.colorpickerdialog.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

/**
 * Builds the picker in code: a preview strip, a six-column grid of round preset swatches, and
 * sliders from 0 to 255 for red, green, blue and, only when alpha is enabled, alpha, each tied to
 * one byte of the colour by its shift. Tapping a swatch or dragging a slider goes through
 * setColor, which repaints the preview and moves every slider. When alpha is off, the alpha byte
 * is forced to 0xFF. The listener gets the colour only on OK.
 */
public class ColorPickerDialog extends DialogFragment {
    private int color = Color.BLACK;
    private boolean alphaEnabled = true;
    private int[] presets = new int[0];
    private OnColorPickedListener<ColorPickerDialog> listener;
    private View preview;
    private final SeekBar[] bars = new SeekBar[4];

    public ColorPickerDialog withColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerDialog withAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
        return this;
    }

    public ColorPickerDialog withPresets(int... presets) {
        this.presets = presets;
        return this;
    }

    public ColorPickerDialog withListener(OnColorPickedListener<ColorPickerDialog> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        float density = context.getResources().getDisplayMetrics().density;
        if (!alphaEnabled) {
            color |= 0xFF000000;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * density);
        root.setPadding(pad, pad, pad, pad);
        preview = new View(context);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        int cell = (int) (36 * density);
        for (final int preset : presets) {
            View swatch = new View(context);
            swatch.setBackground(circle(preset));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cell;
            lp.height = cell;
            lp.setMargins(pad / 4, pad / 4, pad / 4, pad / 4);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setColor(alphaEnabled ? preset : preset | 0xFF000000);
                }
            });
            grid.addView(swatch, lp);
        }
        root.addView(grid);
        int[] shifts = {16, 8, 0, 24};
        for (int i = 0; i < (alphaEnabled ? 4 : 3); i++) {
            final int shift = shifts[i];
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        setColor((color & ~(0xFF << shift)) | (progress << shift));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bars[i] = bar;
            root.addView(bar);
        }
        setColor(color);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        return new AlertDialog.Builder(context)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onColorPicked(ColorPickerDialog.this, color);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void setColor(int color) {
        this.color = color;
        preview.setBackgroundColor(color);
        int[] shifts = {16, 8, 0, 24};
        for (int i = 0; i < bars.length; i++) {
            if (bars[i] != null) {
                bars[i].setProgress((color >>> shifts[i]) & 0xFF);
            }
        }
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }
}
