package com.rensabex.artfontskeyboard.allview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title text of the app's dialogs, in the bold title font.
 */
public class DailogTitleView extends AppCompatTextView {

    public DailogTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TitleFonts.get(context, "font/boldtitle.otf"));
    }
}
