package com.rensabex.artfontskeyboard.allview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of download and apply buttons and of the download screen title.
 */
public class FontShowTextView extends AppCompatTextView {

    public FontShowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
