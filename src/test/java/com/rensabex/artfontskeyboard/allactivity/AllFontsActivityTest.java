/*
 * Checks that a font picked in AllFontsActivity is then used to draw the keyboard's key hints. The
 * list loads online; a click on the second row downloads a font whose path is stored as font_path;
 * a KeyboardHarness keyboard drawn afterwards must use a typeface other than the default.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness.app;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class AllFontsActivityTest {

    @Test
    public void aFontFromTheListDrawsTheKeyLabels() {
        KeyboardHarness.online();
        shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AllFontsActivity fonts = Robolectric.buildActivity(AllFontsActivity.class).setup().get();
        // Waits for at least two fonts, up to 100 rounds of 200 ms of looper time, because
        // position 1 is clicked below.
        for (int i = 0; i < 100 && fonts.shownFonts.size() < 2; i++)
            AppStart.settle(200);
        RecyclerView list = (RecyclerView) fonts.findViewById(R.id.gv_fonts);
        // Measuring and laying out at 480 by 800 creates the view holders, so the row at position
        // 1 can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.liner).performClick();
        SharedPreferences prefs = app().getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        // font_path stays empty until the download has finished and the choice is stored.
        for (int i = 0; i < 100 && prefs.getString("font_path", "").isEmpty(); i++)
            AppStart.settle(200);
        // A file with nonzero length shows that the download actually wrote bytes.
        assertTrue(new File(prefs.getString("font_path", "")).length() > 0);

        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.draw();
        // hintPaint is read by reflection because the typeface is only visible on the view's
        // private paint.
        assertNotEquals(Typeface.DEFAULT, ((Paint) ReflectionHelpers.getField(kb.view(), "hintPaint")).getTypeface());
    }
}
