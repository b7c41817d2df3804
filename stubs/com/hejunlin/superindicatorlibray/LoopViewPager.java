// Stand-in for LoopViewPager (com.hejunlin.superindicatorlibray), an unserved library: a ViewPager
// that, with setLooperPic(true), turns to the next page every few seconds and wraps from the last
// page back to the first, while it is attached to a window.
package com.hejunlin.superindicatorlibray;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {
    private static final long INTERVAL_MS = 3000;
    private boolean looping;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = (getCurrentItem() + 1) % getAdapter().getCount();
                setCurrentItem(next, next != 0);
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooperPic(boolean loop) {
        looping = loop;
        removeCallbacks(turnPage);
        if (loop && isAttachedToWindow()) {
            postDelayed(turnPage, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLooperPic(looping);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
