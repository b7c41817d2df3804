/*
 * Shows a list of tags, binding each row's tag value into a holder inflated from the tag layout.
 * insert either replaces the whole list with a full refresh, or appends with a ranged notify.
 */
package gif.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;
import com.ixdarex.android.core.util.AbstractListUtils;
import com.ixdarex.android.core.widget.adapter.ListRVAdapter;

import holder.TagViewHolder;
import item.TagItem;

import java.util.List;

public class TagListAdapter<CTX extends KeypadKIME> extends ListRVAdapter<CTX, TagItem, TagViewHolder<CTX>> {
    public TagListAdapter(CTX tCtx) {
        super(tCtx);
    }

    @Override
    public void onBindViewHolder(TagViewHolder<CTX> holder, int position) {
        // Only the item's value reaches the holder.
        holder.bind(getList().get(position).getValue());
    }

    @Override
    public TagViewHolder<CTX> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false), getRef());
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    @Override
    public void insert(List<TagItem> items, boolean shouldAnimate) {
        // Non-animated insert first empties the list; for an empty batch it notifies once and
        // stops, leaving the list empty.
        if (!shouldAnimate) {
            getList().clear();
            if (AbstractListUtils.isEmpty(items)) {
                notifyDataSetChanged();
                return;
            }
        }
        // An empty animated batch changes nothing.
        if (!AbstractListUtils.isEmpty(items)){
            int startPos = getItemCount();
            // Example: with 4 tags shown, an animated batch of 3 gives startPos 4 and 3 insertions
            // notified from position 4.
            int itemSize = items.size();
            getList().addAll(items);
            if (!shouldAnimate) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(startPos, itemSize);
            }
        }
    }
}
