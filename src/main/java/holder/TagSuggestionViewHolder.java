package holder;

import android.view.View;

import com.ixdarex.android.core.model.impl.Tag;

import java.lang.ref.WeakReference;

import app.theme.GifSearchFragment;
import gif.search.TagSuggestionAdapter;

/**
 * A tag cell of the GIF search tab's category grid; a tap goes to the listener it was made with.
 */
public class TagSuggestionViewHolder<CTX> extends TagViewHolder<CTX> {
    private final TagSuggestionAdapter.TagClickListener listener;

    public TagSuggestionViewHolder(View itemView, WeakReference<CTX> ref, TagSuggestionAdapter adapter,
                                   GifSearchFragment owner, TagSuggestionAdapter.TagClickListener listener) {
        super(itemView, ref);
        this.listener = listener;
    }

    @Override
    void onTagClicked(Tag tag) {
        if (listener != null) {
            listener.onTagClicked(tag.getName(), tag.getSearchTerm());
        }
    }
}
