package com.ixdarex.android.demo.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Both constructors make the same setItemPrefetchEnabled(false) call, so instances behave alike whether built in code
 * or inflated from XML.
 */
public class TenorStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public TenorStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        setItemPrefetchEnabled(false);
    }

    public TenorStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setItemPrefetchEnabled(false);
    }
}
