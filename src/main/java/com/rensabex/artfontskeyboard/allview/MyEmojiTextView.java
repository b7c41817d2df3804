package com.rensabex.artfontskeyboard.allview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One emoji art entry of the emoji art panel.
 */
public class MyEmojiTextView extends AppCompatTextView {

    public MyEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
