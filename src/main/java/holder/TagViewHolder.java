package holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarex.android.core.loader.GlideTaskParams;
import com.ixdarex.android.core.loader.gif.GifLoader;
import com.ixdarex.android.core.model.impl.Tag;
import com.ixdarex.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import com.rensabex.artfontskeyboard.R;

import java.lang.ref.WeakReference;

import gif.search.TagSuggestionAdapter;

/**
 * A tag cell: the tag's preview GIF under its name. A tap goes to the owner when the owner takes
 * tag clicks (TagSuggestionAdapter.TagClickListener), with the name shown and the term to search.
 */
public class TagViewHolder<CTX> extends StaggeredGridLayoutItemViewHolder<CTX> {
    final ImageView image;
    final TextView text;
    Tag tag;

    public TagViewHolder(View itemView, WeakReference<CTX> ref) {
        super(itemView, ref);
        image = itemView.findViewById(R.id.iv_tag_image);
        text = itemView.findViewById(R.id.tv_tag_text);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag != null) {
                    onTagClicked(tag);
                }
            }
        });
    }

    void onTagClicked(Tag tag) {
        CTX owner = getRef().get();
        if (owner instanceof TagSuggestionAdapter.TagClickListener) {
            ((TagSuggestionAdapter.TagClickListener) owner).onTagClicked(tag.getName(), tag.getSearchTerm());
        }
    }

    public void bind(Tag tag) {
        this.tag = tag;
        text.setText(tag.getName());
        GifLoader.loadGif(itemView.getContext(), new GlideTaskParams<>(image, tag.getImage()));
    }
}
