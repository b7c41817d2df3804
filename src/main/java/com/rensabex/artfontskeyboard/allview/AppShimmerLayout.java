/*
 * Wraps ShimmerFrameLayout under start and stop names of its own; each one only starts or stops
 * the library's shimmer.
 */
package com.rensabex.artfontskeyboard.allview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * The shimmering frame around download and create buttons.
 */
public class AppShimmerLayout extends ShimmerFrameLayout {

    public AppShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmerAnimation() {
        startShimmer();
    }

    public void stopShimmerAnimation() {
        stopShimmer();
    }
}
