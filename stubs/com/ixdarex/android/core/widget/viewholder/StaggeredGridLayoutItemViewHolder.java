// Stand-in for the staggered-grid view holder base
// (com.ixdarex.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder) of an unserved GIF
// search library: a ViewHolder that holds its owner weakly and can span all columns or take a
// fixed height.
package com.ixdarex.android.core.widget.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.ref.WeakReference;

public class StaggeredGridLayoutItemViewHolder<CTX> extends RecyclerView.ViewHolder {
    private final WeakReference<CTX> ref;

    public StaggeredGridLayoutItemViewHolder(View itemView, WeakReference<CTX> ref) {
        super(itemView);
        this.ref = ref;
    }

    public WeakReference<CTX> getRef() {
        return ref;
    }

    public void setFullSpan(boolean fullSpan) {
        StaggeredGridLayoutManager.LayoutParams params = layoutParams();
        params.setFullSpan(fullSpan);
        itemView.setLayoutParams(params);
    }

    public void setHeightInPixel(int height) {
        StaggeredGridLayoutManager.LayoutParams params = layoutParams();
        params.height = height;
        itemView.setLayoutParams(params);
    }

    private StaggeredGridLayoutManager.LayoutParams layoutParams() {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            return (StaggeredGridLayoutManager.LayoutParams) lp;
        }
        return lp == null ? new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new StaggeredGridLayoutManager.LayoutParams(lp);
    }
}
