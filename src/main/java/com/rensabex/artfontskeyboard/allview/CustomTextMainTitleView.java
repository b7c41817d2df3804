package com.rensabex.artfontskeyboard.allview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A screen or section title, in the bold title font.
 */
public class CustomTextMainTitleView extends AppCompatTextView {

    public CustomTextMainTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TitleFonts.get(context, "font/boldtitle.otf"));
    }
}
