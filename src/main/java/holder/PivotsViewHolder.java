/*
 * The item view is itself a horizontal RecyclerView, and its inner adapter reads the pivots list.
 * setQuery clears the row at once. For a non-blank query, it asks ApiClient for tags with the
 * trimmed query and fills the row when the answer arrives. A generation counter ties each answer
 * to its own call, so answers to earlier queries are dropped.
 */
package holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdarex.android.core.model.impl.Tag;
import com.ixdarex.android.core.network.ApiClient;
import com.ixdarex.android.core.network.IApiClient;
import com.ixdarex.android.core.response.BaseError;
import com.ixdarex.android.core.util.AbstractUIUtils;
import com.ixdarex.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import panel.ListPanel;

/**
 * The row above the search results: a horizontal list of the tags whose term contains the query.
 * A tap hands the tag's term to the listener.
 */
public class PivotsViewHolder<CTX> extends StaggeredGridLayoutItemViewHolder<CTX> {
    private final List<Tag> pivots = new ArrayList<>();
    private final RecyclerView list;
    private ListPanel.ItemClickListener listener;
    /**
     * Raised by every setQuery; an answer whose captured generation differs from it is stale.
     */
    private int queryGeneration;

    public PivotsViewHolder(View itemView, WeakReference<CTX> ref) {
        super(itemView, ref);
        // The item view must be a RecyclerView, or the cast throws.
        list = (RecyclerView) itemView;
        list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // Rows are plain TextViews built in code, with 8 dp of padding on each side.
                int pad = AbstractUIUtils.dpToPx(parent.getContext(), 8);
                view.setPadding(pad, pad, pad, pad);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Captured per bind, so a tap reports the tag shown in that row.
                final Tag tag = pivots.get(position);
                ((TextView) holder.itemView).setText(tag.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so setListener still takes effect
                        // after binding.
                        if (listener != null) {
                            listener.onItemClick(tag.getSearchTerm());
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return pivots.size();
            }
        });
    }

    public void setListener(ListPanel.ItemClickListener listener) {
        this.listener = listener;
    }

    public void setQuery(String query) {
        final int generation = ++queryGeneration;
        // Cleared before the request, so old tags do not linger while loading, and a blank query
        // leaves the row empty.
        pivots.clear();
        list.getAdapter().notifyDataSetChanged();
        if (query == null || query.trim().length() == 0) {
            return;
        }
        ApiClient.getInstance().tags(query.trim(), 10, new IApiClient.Callback<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> result) {
                // Typing "ca" then "cat" gives generations 1 and 2; the answer for "ca" arrives
                // carrying 1 and is ignored.
                if (generation != queryGeneration) {
                    return;
                }
                // No setQuery has run since this call, so the list is still empty and only this
                // answer fills it.
                pivots.addAll(result);
                list.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(BaseError error) {
            }
        });
    }
}
