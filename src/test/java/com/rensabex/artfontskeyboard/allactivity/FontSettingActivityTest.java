/*
 * Checks that the font settings screen changes the keyboard: key text size, text colour, keyboard
 * height and suggestion text size. Each change is made on the screen, then a new KeyboardHarness
 * is built and drawn so it reads the stored values. Internal paint fields are read by reflection.
 * Reopening the screen checks that it marks the stored size.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FontSettingActivityTest {

    /**
     * A depth-first search that returns the first GridLayout under v, or null if there is none.
     * The colour picker's swatches sit in such a grid.
     */
    static GridLayout grid(View v) {
        if (v instanceof GridLayout)
            return (GridLayout) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridLayout g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null)
                return g;
        }
        return null;
    }

    /**
     * setProgress alone does not end a drag, so this also calls the listener's stop-tracking
     * callback, as lifting a finger would.
     */
    static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void textSizeColourAndHeightChangeTheKeyboard() {
        KeyboardHarness.words("hello world");
        FontSettingActivity settings = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        settings.findViewById(R.id.btnsmall).performClick();
        // Built after the small size was chosen, so this drawing is the baseline for the later
        // comparisons.
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.draw();
        float smallText = ((Paint) ReflectionHelpers.getField(kb.view(), "hintPaint")).getTextSize();
        int height = kb.view().getKeyboard().getHeight();

        settings.findViewById(R.id.btnlarge).performClick();
        settings.findViewById(R.id.text_Color_Btn).performClick();
        KeyboardHarness.idle(100);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first swatch and confirms it. The expected colour is cpcolor1.
        grid(picker.getWindow().getDecorView()).getChildAt(0).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both seek bars go to 100, the top of their range, so height and text size can only grow.
        release((SeekBar) settings.findViewById(R.id.seekbarportraitkey), 100);
        release((SeekBar) settings.findViewById(R.id.seekBarTextSize), 100);

        // A new harness is needed to pick up the changed preferences.
        kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.draw();
        Paint hint = (Paint) ReflectionHelpers.getField(kb.view(), "hintPaint");
        assertTrue(hint.getTextSize() > smallText);
        // OR-ing with 0xFF000000 sets full alpha, so the resource colour compares equal to the
        // paint's opaque colour.
        assertEquals(ContextCompat.getColor(settings, R.color.cpcolor1) | 0xFF000000, hint.getColor());
        assertTrue(kb.view().getKeyboard().getHeight() > height);
        kb.type("he");
        // The expected size is 20 sp turned into pixels for this display, to within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, settings.getResources().getDisplayMetrics()),
                kb.suggestionViews().get(0).getTextSize(), 0.01f);

        // opened again, the screen marks the stored size
        settings = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        // The large button shows its pressed drawable.
        assertEquals(R.drawable.ic_setting_fontlarge_press,
                shadowOf(((ImageView) settings.findViewById(R.id.btnlarge)).getDrawable()).getCreatedFromResId());
    }
}
