// Stand-in for the list adapter base (com.ixdarex.android.core.widget.adapter.ListRVAdapter) of an
// unserved GIF search library: a RecyclerView adapter over a list of items that holds its owner
// (fragment or keyboard service) weakly.
package com.ixdarex.android.core.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class ListRVAdapter<CTX, T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final WeakReference<CTX> ref;
    private final List<T> list = new ArrayList<>();

    public ListRVAdapter(CTX ctx) {
        ref = new WeakReference<>(ctx);
    }

    public WeakReference<CTX> getRef() {
        return ref;
    }

    public List<T> getList() {
        return list;
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    /** Adds items; shouldAnimate false means they replace the list's results. */
    public abstract void insert(List<T> items, boolean shouldAnimate);

    /**
     * Removes, from the end backwards, every item the conditions accept, notifying each removal,
     * then hands the removed indices (last removed on top) to onItemsRemoved.
     */
    public synchronized void threadSafeRemove(IThreadSafeConditions<T> conditions) {
        Stack<Integer> removed = new Stack<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (conditions.removeIf(list.get(i))) {
                list.remove(i);
                notifyItemRemoved(i);
                removed.push(i);
            }
        }
        conditions.onItemsRemoved(removed);
    }

    public interface IThreadSafeConditions<T> {
        boolean removeIf(T item);

        void onItemsRemoved(Stack<Integer> removedIndices);
    }
}
