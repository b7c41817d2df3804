package com.rensabex.artfontskeyboard.allview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.balysv.materialripple.MaterialRippleLayout;

/**
 * A ripple layout that can pulse to draw the eye to the step the user should tap next. The pulse
 * is a view animation, so clearAnimation() stops it too.
 */
public class AppRippleView extends MaterialRippleLayout {

    public AppRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ripple hands clicks to its child; the listener is still told of this view, whose id a
     * click handler (the keyboard setup screen's) tells the steps apart by.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View child) {
                listener.onClick(AppRippleView.this);
            }
        });
    }

    public void setAnimEnabled(boolean enabled) {
        if (!enabled) {
            clearAnimation();
            return;
        }
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.06f, 1f, 1.06f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }
}
