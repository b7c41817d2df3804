// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), an unserved library: a
// horizontal RecyclerView that snaps one item to its centre and reports the centred item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener> scrollStateListeners = new ArrayList<>();
    private int transitionTimeMillis = 150;
    private int currentPosition = NO_POSITION;
    private boolean scrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The orientation is fixed to horizontal here, while the library's view can also be set
        // vertical through setOrientation.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE && !scrolling) {
                    scrolling = true;
                    ViewHolder holder = holderAt(currentPosition);
                    for (ScrollStateChangeListener l : scrollStateListeners) {
                        if (holder != null) {
                            l.onScrollStart(holder, currentPosition);
                        }
                    }
                } else if (newState == SCROLL_STATE_IDLE && scrolling) {
                    scrolling = false;
                    int centred = centredPosition();
                    for (ScrollStateChangeListener l : scrollStateListeners) {
                        l.onScrollEnd(holderAt(centred), centred);
                    }
                    setCurrent(centred);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!scrolling || currentPosition == NO_POSITION) {
                    return;
                }
                View current = getLayoutManager().findViewByPosition(currentPosition);
                if (current == null) {
                    return;
                }
                float shift = (centreX() - (current.getLeft() + current.getRight()) / 2f) / Math.max(1, current.getWidth());
                int newPosition = Math.max(0, Math.min(getAdapter().getItemCount() - 1, currentPosition + (shift > 0 ? 1 : -1)));
                float position = Math.max(-1f, Math.min(1f, -shift));
                for (ScrollStateChangeListener l : scrollStateListeners) {
                    l.onScroll(position, currentPosition, newPosition, holderAt(currentPosition), holderAt(newPosition));
                }
            }
        });
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateListeners.add(listener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        currentPosition = NO_POSITION;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        if (getLayoutManager() == null || position < 0) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                View child = getChildAt(0);
                return (float) transitionTimeMillis / Math.max(1, child == null ? getWidth() : child.getWidth());
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Room at both ends so the first and last items can reach the centre.
        View child = getChildAt(0);
        if (child != null && child.getWidth() > 0) {
            int side = Math.max(0, (getWidth() - child.getWidth()) / 2);
            if (getPaddingLeft() != side || getPaddingRight() != side) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            }
        }
        // The first item becomes the current one once its holder is laid out.
        if (currentPosition == NO_POSITION && findViewHolderForAdapterPosition(0) != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (currentPosition == NO_POSITION && holderAt(0) != null) {
                        setCurrent(0);
                    }
                }
            });
        }
    }

    private float centreX() {
        return getWidth() / 2f;
    }

    private int centredPosition() {
        int best = NO_POSITION;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float d = Math.abs((child.getLeft() + child.getRight()) / 2f - centreX());
            if (d < bestDistance) {
                bestDistance = d;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    private ViewHolder holderAt(int position) {
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }

    @SuppressWarnings("unchecked")
    private void setCurrent(int position) {
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        for (OnItemChangedListener l : itemChangedListeners) {
            l.onCurrentItemChanged(holderAt(position), position);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }
}
