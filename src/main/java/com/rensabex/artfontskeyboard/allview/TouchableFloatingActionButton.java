package com.rensabex.artfontskeyboard.allview;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The add and edit buttons of the theme creator.
 */
public class TouchableFloatingActionButton extends FloatingActionButton {

    public TouchableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
