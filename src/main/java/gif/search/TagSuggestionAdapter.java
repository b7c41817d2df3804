/*
 * Shows tag suggestions using the same replace-or-append insert as the tag list. Each holder it
 * creates receives this adapter, the owning fragment and the TagClickListener. These references
 * are fixed at construction, so every holder gets the same ones.
 */
package gif.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rensabex.artfontskeyboard.R;
import com.ixdarex.android.core.util.AbstractListUtils;
import com.ixdarex.android.core.widget.adapter.ListRVAdapter;

import app.theme.GifSearchFragment;
import holder.TagSuggestionViewHolder;
import item.TagItem;

import java.util.List;

public class TagSuggestionAdapter<CTX extends GifSearchFragment> extends ListRVAdapter<CTX, TagItem, TagSuggestionViewHolder<CTX>> {
    /**
     * Kept separately from the context and passed into every holder created.
     */
    GifSearchFragment owner;
    /**
     * Passed into every holder; set only in the constructor.
     */
    TagClickListener tagClickListener;

    public TagSuggestionAdapter(CTX tCtx, GifSearchFragment owner, TagClickListener tagClickListener) {

        super(tCtx);
        this.owner = owner;
        this.tagClickListener = tagClickListener;
    }

    @Override
    public void onBindViewHolder(TagSuggestionViewHolder<CTX> holder, int position) {
        holder.bind(getList().get(position).getValue());
    }

    @Override
    public TagSuggestionViewHolder<CTX> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder gets this adapter, the owner and the tag listener alongside the context
        // reference.
        return new TagSuggestionViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false), getRef(), this, owner, tagClickListener);
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    @Override
    public void insert(List<TagItem> items, boolean shouldAnimate) {
        // Non-animated insert empties the list first; an empty batch then just notifies and
        // returns, so the list stays empty.
        if (!shouldAnimate) {
            getList().clear();
            if (AbstractListUtils.isEmpty(items)) {
                notifyDataSetChanged();
                return;
            }
        }
        // An empty animated batch does nothing; otherwise rows are appended after the current end.
        if (!AbstractListUtils.isEmpty(items)) {
            int startPos = getItemCount();
            // Example: with 2 suggestions shown, an animated batch of 6 gives startPos 2 and 6
            // insertions notified from position 2.
            int itemSize = items.size();
            getList().addAll(items);
            if (!shouldAnimate) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(startPos, itemSize);
            }
        }
    }

    /**
     * Receives a raw value and a display value as separate strings.
     */
    public interface TagClickListener {
        void onTagClicked(String rawValue, String displayValue);
    }
}
