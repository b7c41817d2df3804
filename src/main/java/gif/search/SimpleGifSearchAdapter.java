/*
 * Works like the other search adapter: it fills a staggered grid with an optional pivot row at
 * index 0, a single no-results row, and GIF result rows whose heights are cached by item id after
 * the first measurement. It differs in two ways. A GifSelectionListener given at construction is
 * passed into every result holder it creates, and a pivot listener can be set from outside. Both
 * listeners, and the query, reach holders only when onCreateViewHolder builds them, so they must
 * be set before the pivot or result holders are created.
 */
package gif.search;

import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rensabex.artfontskeyboard.R;
import com.ixdarex.android.core.model.impl.Result;
import com.ixdarex.android.core.util.AbstractListUtils;
import com.ixdarex.android.core.widget.adapter.AbstractRVItem;
import com.ixdarex.android.core.widget.adapter.ListRVAdapter;
import com.ixdarex.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import callback.HeightCallback;
import androidx.collection.ArrayMap;
import holder.NoResultsViewHolder;
import holder.PivotsViewHolder;
import holder.SimpleGifItemViewHolder;
import item.GifItem;
import listener.ClipboardEventListener;
import panel.ListPanel.ItemClickListener;

import java.util.List;
import java.util.Map;
import java.util.Stack;

public class SimpleGifSearchAdapter<CTX extends ClipboardEventListener> extends ListRVAdapter<CTX,
        AbstractRVItem, StaggeredGridLayoutItemViewHolder<CTX>> implements HeightCallback {

    /**
     * One instance is shared by every adapter of this class; showNoResults leaves it as the only
     * row, and it reports view type 0.
     */
    private static final AbstractRVItem noResultItem = new AbstractRVItem(ItemType.TYPE_NO_RESULT, "ID_ITEM_NO_RESULT") {
    };
    /**
     * Placed at index 0 by addSearchPivot; non-animated insert keeps it by matching type 1, not by
     * identity.
     */
    private static final AbstractRVItem searchPivotItem = new AbstractRVItem(ItemType.TYPE_SEARCH_PIVOT, "ID_ITEM_SEARCH_PIVOT") {
    };
    /**
     * Item id to measured pixel height, emptied whenever the results are replaced, so heights
     * never carry over from an earlier result set.
     */
    private final Map<String, Integer> heightCache = new ArrayMap<>();
    /**
     * Handed to each result holder in onCreateViewHolder; replacing it later does not affect
     * holders that already exist.
     */
    GifSelectionListener itemClickListener;
    private String query;
    /**
     * Given to the pivot holder only at creation; stays null unless setPivotListener runs first.
     */
    private ItemClickListener pivotListener;

    public SimpleGifSearchAdapter(CTX tCtx, GifSelectionListener itemClickListener1) {
        super(tCtx);
        itemClickListener = itemClickListener1;
    }

    @Override
    public void onHeightMeasured(String id, int position, int newHeight, int viewType) {
        // Only reports carrying 1 are kept, the value passed to measureHeight when binding; other
        // values are dropped.
        if (viewType == 1) {
            heightCache.put(id, newHeight);
        }
    }

    /**
     * Adds the pivot unless row 0 already has pivot type, so repeated calls never stack pivots; an
     * empty list gets one, and a no-results row ends up below it.
     */
    public void addSearchPivot() {
        if (AbstractListUtils.isEmpty(getList()) || getList().get(0).getType() != ItemType.TYPE_SEARCH_PIVOT) {
            getList().add(0, searchPivotItem);
            notifyItemInserted(0);
        }
    }

    /**
     * Clears all rows, the pivot included, and every cached height; a full data-set notify is used
     * because every position changed.
     */
    public void showNoResults() {
        clearList();
        heightCache.clear();
        getList().add(noResultItem);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StaggeredGridLayoutItemViewHolder<CTX> holder, int position) {
        // Pivot rows are only logged; their listener and query were applied when the holder was
        // created.
        if(holder instanceof PivotsViewHolder){
            Log.w("msg","GifSearchPivotsRVVH");

            PivotsViewHolder simpleGifSearchPivotVH = (PivotsViewHolder) holder;
        }else
        if (holder instanceof NoResultsViewHolder) {
            Log.w("msg", "GifNoResultsVH");
            NoResultsViewHolder noResultsVH = (NoResultsViewHolder) holder;
            noResultsVH.setFullWidthWithHeight();
        } else if (holder instanceof SimpleGifItemViewHolder) {
            Log.w("msg", "SimpleiMEGifSearchItemVH 1");
            SimpleGifItemViewHolder simpleGifItemVH = (SimpleGifItemViewHolder) holder;
            // Height setup happens only for a GifItem holding a Result. A cached height is applied
            // directly; otherwise the adapter registers for the measurement, and onHeightMeasured
            // caches it under this item id so the next bind skips measuring.
            if (getList().get(position) instanceof GifItem) {

                GifItem gifItem = (GifItem) getList().get(position);
                if (gifItem.getData() instanceof Result) {
                    if (heightCache.containsKey(gifItem.getId())) {
                        simpleGifItemVH.setHeightInPixel(heightCache.get(gifItem.getId()));
                    } else {
                        simpleGifItemVH.setHeightCallback(this);
                        simpleGifItemVH.measureHeight((Result) gifItem.getData(), 1);
                    }
                    // Binding follows whichever height path was taken.
                    simpleGifItemVH.bind((Result) gifItem.getData());
                }
            }
        }
    }


    @Override
    public StaggeredGridLayoutItemViewHolder<CTX> onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 0 and 1 get dedicated holders; every other type value gets a GIF result holder
        // wired to the selection listener.
        switch (viewType) {
            case ItemType.TYPE_NO_RESULT:
                return new NoResultsViewHolder<>(inflater.inflate(R.layout.layout_gif_search_no_results,
                        parent, false), getRef());
            case ItemType.TYPE_SEARCH_PIVOT:
                Log.w("msg", "TYPE_SEARCH_PIVOT");
                PivotsViewHolder<CTX> simpleGifSearchPivotVH = new PivotsViewHolder<>(inflater.inflate(R.layout.view_gif_search,
                        parent, false), getRef());
                // Full span stretches the pivot across every column of the staggered grid.
                simpleGifSearchPivotVH.setFullSpan(true);
                simpleGifSearchPivotVH.setListener(pivotListener);
                simpleGifSearchPivotVH.setQuery(query);
                return simpleGifSearchPivotVH;
            default:
                Log.w("msg", "GifSearchItemVH");
                SimpleGifItemViewHolder<CTX> simpleGifSearchItemVH = new SimpleGifItemViewHolder<>(inflater.inflate(R.layout.layout_gif_base,
                        parent, false), getRef(), itemClickListener);
                return simpleGifSearchItemVH;
        }
    }


    /**
     * Takes effect only for pivot holders created after this call.
     */
    public void setPivotListener(ItemClickListener listener) {
        this.pivotListener = listener;
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getList().get(position).getType();
    }

    /**
     * Non-animated insert replaces the results and animated insert appends. An empty non-animated
     * batch shows the no-results row, while an empty animated batch leaves the list as it is.
     */
    @Override
    public void insert(List<AbstractRVItem> items, boolean shouldAnimate) {
        if (AbstractListUtils.isEmpty(items) && !shouldAnimate) {
            showNoResults();
            return;
        }
        if (!shouldAnimate) {
            // keep only the search pivot row
            threadSafeRemove(new IThreadSafeConditions<AbstractRVItem>() {
                @Override
                public boolean removeIf(AbstractRVItem i) {
                    return i.getType() != ItemType.TYPE_SEARCH_PIVOT;
                }

                @Override
                public void onItemsRemoved(Stack<Integer> removedIndices) {
                    // do nothing;
                }
            });
            // The removed rows' heights are dropped with them.
            heightCache.clear();
        }
        // Only the first element is checked; if it is not a GifItem, the batch is not added.
        if (!AbstractListUtils.isEmpty(items) && items.get(0) instanceof GifItem) {
            // Example: the pivot plus 10 results, then an animated batch of 5, gives startPos 11
            // and 5 insertions notified from position 11.
            int startPos = getItemCount();
            getList().addAll(items);
            if (!shouldAnimate) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(startPos, items.size());
            }
        }
    }

    /**
     * A null query is ignored, so the previous one stays.
     */
    public void setQuery(String query) {
        if (query != null) {
            this.query = query;
        }
    }


    /**
     * Callback handed to every result holder; it receives a Uri.
     */
    public interface GifSelectionListener {
        void onGifSelected(Uri uri);
    }

    /**
     * Type values 0 and 1 are reserved for the no-results and pivot rows.
     */
    private static class ItemType {
        private static final int TYPE_NO_RESULT = 0;
        private static final int TYPE_SEARCH_PIVOT = 1;
    }
}
