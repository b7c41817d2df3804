/*
 * Each cell keeps the Result it was last bound to. The click handler set up in the constructor
 * reads that field, so a tap reports whatever the cell shows now.
 */
package holder;

import android.net.Uri;
import android.view.View;

import com.ixdarex.android.core.model.impl.Result;

import java.lang.ref.WeakReference;

import gif.search.SimpleGifSearchAdapter;

/**
 * A GIF cell of the keyboard's GIF panel: a tap hands the full GIF's address to the listener.
 */
public class SimpleGifItemViewHolder<CTX> extends GifSearchItemViewHolder<CTX> {
    private Result result;

    public SimpleGifItemViewHolder(View itemView, WeakReference<CTX> ref, final SimpleGifSearchAdapter.GifSelectionListener listener) {
        super(itemView, ref);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the first bind, or with no listener, does nothing.
                if (listener != null && result != null) {
                    listener.onGifSelected(Uri.parse(result.getUrl()));
                }
            }
        });
    }

    @Override
    public void bind(Result result) {
        // The field is overwritten on every bind, so a recycled cell reports its new result and
        // never the one it showed before.
        this.result = result;
        super.bind(result);
    }
}
