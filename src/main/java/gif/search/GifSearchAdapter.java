/*
 * Feeds a staggered RecyclerView grid with three kinds of rows: an optional search pivot kept at
 * index 0, a single no-results row, and GIF result rows. onCreateViewHolder picks the holder by
 * the row's type value, and onBindViewHolder sizes and binds result rows. A result row's height is
 * measured once through the HeightCallback round trip and then cached by item id, so later binds
 * set it directly. insert either replaces the results while keeping the pivot, or appends to them,
 * and replacing always empties the height cache.
 */
package gif.search;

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
import holder.GifSearchItemViewHolder;
import holder.NoResultsViewHolder;
import holder.PivotsViewHolder;
import item.GifItem;
import listener.ClipboardEventListener;
import panel.ListPanel.ItemClickListener;

import java.util.List;
import java.util.Map;
import java.util.Stack;

public class GifSearchAdapter<CTX extends ClipboardEventListener> extends ListRVAdapter<CTX,
        AbstractRVItem, StaggeredGridLayoutItemViewHolder<CTX>> implements HeightCallback {

    /**
     * One instance is shared by every adapter of this class; showNoResults leaves it as the only
     * row, and getItemViewType reports 0 for it.
     */
    private static final AbstractRVItem noResultItem = new AbstractRVItem(ItemType.TYPE_NO_RESULT, "ID_ITEM_NO_RESULT") {
    };
    /**
     * addSearchPivot puts this at index 0, and non-animated insert keeps it because it matches
     * type 1, not because it is this exact instance.
     */
    private static final AbstractRVItem searchPivotItem = new AbstractRVItem(ItemType.TYPE_SEARCH_PIVOT, "ID_ITEM_SEARCH_PIVOT") {
    };
    /**
     * Maps item id to measured pixel height; emptied by showNoResults and by non-animated insert,
     * so it only holds heights for the current result set.
     */
    private final Map<String, Integer> heightCache = new ArrayMap<>();
    private String query;
    private ItemClickListener pivotListener;

    public GifSearchAdapter(CTX tCtx) {
        super(tCtx);
    }

    @Override
    public void onHeightMeasured(String id, int position, int newHeight, int viewType) {
        // Only reports carrying 1 are stored, the same value this adapter passes to measureHeight;
        // any other value is dropped.
        if (viewType == 1) {
            heightCache.put(id, newHeight);
        }
    }

    /**
     * Adds the pivot unless row 0 already has pivot type, so repeated calls leave a single pivot;
     * an empty list gets it too, and a no-results row is pushed below it.
     */
    public void addSearchPivot() {
        if (AbstractListUtils.isEmpty(getList()) || getList().get(0).getType() != ItemType.TYPE_SEARCH_PIVOT) {
            getList().add(0, searchPivotItem);
            notifyItemInserted(0);
        }
    }

    /**
     * Removes every row, the pivot included, and all cached heights; since every position changes,
     * a full data-set notify is used instead of a ranged one.
     */
    public void showNoResults() {
        clearList();
        heightCache.clear();
        getList().add(noResultItem);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StaggeredGridLayoutItemViewHolder<CTX> holder, int position) {
        // Pivot rows need nothing per position; their listener and query are set when the holder
        // is created.
        if(holder instanceof PivotsViewHolder){
            Log.w("msg", "GifSearchPivotsRVVH");
        }
        if (holder instanceof NoResultsViewHolder) {
            Log.w("msg", "GifNoResultsVH");

            NoResultsViewHolder noResultsVH = (NoResultsViewHolder) holder;
            noResultsVH.setFullWidthWithHeight();
        } else if (holder instanceof GifSearchItemViewHolder) {
            Log.w("msg", "GifSearchItemVH 1");
            GifSearchItemViewHolder gifItemVH = (GifSearchItemViewHolder) holder;
            // Height setup runs only for GifItem rows holding a Result. A cached height is applied
            // directly; otherwise the adapter registers as callback, and onHeightMeasured stores
            // the reported height under this item id for the next bind.
            if (getList().get(position) instanceof GifItem) {
                GifItem gifItem = (GifItem) getList().get(position);
                if (gifItem.getData() instanceof Result) {
                    if (heightCache.containsKey(gifItem.getId())) {
                        gifItemVH.setHeightInPixel(heightCache.get(gifItem.getId()));
                    } else {
                        gifItemVH.setHeightCallback(this);
                        gifItemVH.measureHeight((Result) gifItem.getData(), 1);
                    }
                    // Binding follows the height step whether or not the height came from the
                    // cache.
                    gifItemVH.bind((Result) gifItem.getData());
                }
            }
        }

    }

    @Override
    public StaggeredGridLayoutItemViewHolder<CTX> onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 0 and 1 get dedicated holders; every other type value falls through to the GIF
        // result holder.
        switch (viewType) {
            case ItemType.TYPE_NO_RESULT:
                return new NoResultsViewHolder<>(inflater.inflate(R.layout.layout_gif_search_no_results, parent, false), getRef());
            case ItemType.TYPE_SEARCH_PIVOT:
                PivotsViewHolder<CTX> gifSearchPivotVH = new PivotsViewHolder<>(inflater.inflate(R.layout.view_gif_search, parent, false), getRef());
                // Full span stretches the pivot across all columns of the staggered grid.
                gifSearchPivotVH.setFullSpan(true);
                gifSearchPivotVH.setListener(pivotListener);
                // The query is read only here, so a later setQuery does not reach a pivot holder
                // that already exists.
                gifSearchPivotVH.setQuery(query);
                return gifSearchPivotVH;
            default:
                Log.w("msg", "GifSearchItemVH");
                GifSearchItemViewHolder<CTX> gifSearchItemVH = new GifSearchItemViewHolder<>(inflater.inflate(R.layout.lay_gif_base, parent, false), getRef());

                return gifSearchItemVH;
        }
    }

    /**
     * A null query is ignored and the previous value is kept.
     */
    public void setQuery(String query) {
        if (query != null) {
            this.query = query;
        }
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getList().get(position).getType();
    }

    @Override
    public void insert(List<AbstractRVItem> items, boolean shouldAnimate) {
        // Non-animated insert replaces the results and animated insert appends. An empty
        // non-animated batch switches to the no-results row, while an empty animated batch changes
        // nothing.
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
            // The cached heights belonged to the rows just removed, so they are dropped as well.
            heightCache.clear();
        }
        // Only the first element is checked; if it is not a GifItem, nothing from the batch is
        // added.
        if (!AbstractListUtils.isEmpty(items) && items.get(0) instanceof GifItem) {
            // Example: with only the pivot present, appending 20 items gives startPos 1, and the
            // animated path notifies 20 insertions starting at position 1.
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
     * Types 0 and 1 are reserved for the no-results and pivot rows.
     */
    private static class ItemType {
        private static final int TYPE_NO_RESULT = 0;
        private static final int TYPE_SEARCH_PIVOT = 1;
    }
}
