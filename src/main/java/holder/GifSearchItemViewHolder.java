/*
 * Binds a Result into a grid cell. bind shows the spinner and loads the preview GIF through
 * GifLoader. On success the listener sets the drawable and hides the spinner; on failure it only
 * hides the spinner. measureHeight derives the height from the width and the result's aspect ratio
 * and applies it to both the holder and the image. It then reports that height, with the result
 * id, adapter position and view type, to the height callback when one is set.
 */
package holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixdarex.android.core.loader.GlideTaskParams;
import com.ixdarex.android.core.loader.IDrawableLoaderTaskListener;
import com.ixdarex.android.core.loader.gif.GifLoader;
import com.ixdarex.android.core.model.impl.Result;
import com.ixdarex.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import com.rensabex.artfontskeyboard.R;

import java.lang.ref.WeakReference;

import callback.HeightCallback;

/**
 * One GIF of a result grid: its preview GIF, a spinner until it has loaded, and a height that
 * keeps the GIF's aspect ratio at the column's width.
 */
public class GifSearchItemViewHolder<CTX> extends StaggeredGridLayoutItemViewHolder<CTX> {
    final ImageView image;
    final ProgressBar progress;
    private HeightCallback heightCallback;

    public GifSearchItemViewHolder(View itemView, WeakReference<CTX> ref) {
        super(itemView, ref);
        image = itemView.findViewById(R.id.iv_gif_item);
        progress = itemView.findViewById(R.id.pb_gif_item);
    }

    public void setHeightCallback(HeightCallback heightCallback) {
        this.heightCallback = heightCallback;
    }

    /**
     * The column is half the screen wide (two columns) until the cell has a width of its own.
     */
    public void measureHeight(Result result, int viewType) {
        // A cell that is not yet laid out, on a 1080-pixel-wide screen, gets a width of 540; with
        // an aspect ratio of 1.5, the height is 360.
        int width = itemView.getWidth() > 0 ? itemView.getWidth() : itemView.getResources().getDisplayMetrics().widthPixels / 2;
        int height = Math.round(width / result.getAspectRatio());
        setHeightInPixel(height);
        if (heightCallback != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION when the holder has no current
            // adapter position.
            heightCallback.onHeightMeasured(result.getId(), getAdapterPosition(), height, viewType);
        }
    }

    @Override
    public void setHeightInPixel(int height) {
        super.setHeightInPixel(height);
        // Keeps the image as tall as the cell; this needs layout params already on the image and
        // takes effect at the next layout.
        image.getLayoutParams().height = height;
    }

    public void bind(Result result) {
        // Holders are reused, so the spinner is shown again for each new bind.
        progress.setVisibility(View.VISIBLE);
        GlideTaskParams<ImageView> params = new GlideTaskParams<>(image, result.getPreviewUrl());
        params.setListener(new IDrawableLoaderTaskListener<ImageView, Drawable>() {
            @Override
            public void success(ImageView target, Drawable drawable) {
                target.setImageDrawable(drawable);
                progress.setVisibility(View.GONE);
            }

            @Override
            public void failure(ImageView target, Drawable errorDrawable) {
                progress.setVisibility(View.GONE);
            }
        });
        GifLoader.loadGif(itemView.getContext(), params);
    }
}
