package com.rensabex.artfontskeyboard.allview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A sub title or small label, in the sub text font.
 */
public class CustomTextSubTitleView extends AppCompatTextView {

    public CustomTextSubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TitleFonts.get(context, "font/subtext.otf"));
    }
}
