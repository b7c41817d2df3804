package holder;

import android.view.View;
import android.view.ViewGroup;

import com.ixdarex.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import java.lang.ref.WeakReference;

/**
 * The "no GIFs found" row: spans every column and fills the list's height.
 */
public class NoResultsViewHolder<CTX> extends StaggeredGridLayoutItemViewHolder<CTX> {

    public NoResultsViewHolder(View itemView, WeakReference<CTX> ref) {
        super(itemView, ref);
    }

    public void setFullWidthWithHeight() {
        setFullSpan(true);
        setHeightInPixel(ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
