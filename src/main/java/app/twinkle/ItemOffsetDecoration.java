package app.twinkle;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The same offset, in pixels, on every side of each item of a list or grid. */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public ItemOffsetDecoration(int offsetPx) {
        this.offset = offsetPx;
    }

    public ItemOffsetDecoration(Context context, int offsetPx) {
        this(offsetPx);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}
