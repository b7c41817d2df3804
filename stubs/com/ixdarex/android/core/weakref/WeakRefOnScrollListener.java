// Stand-in for the weak-reference scroll listener (com.ixdarex.android.core.weakref.WeakRefOnScrollListener)
// of an unserved GIF search library: a RecyclerView scroll listener that holds its owner weakly.
package com.ixdarex.android.core.weakref;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public abstract class WeakRefOnScrollListener<T> extends RecyclerView.OnScrollListener {
    private final WeakReference<T> ref;

    public WeakRefOnScrollListener(T owner) {
        ref = new WeakReference<>(owner);
    }
}
