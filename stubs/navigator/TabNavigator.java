// Stand-in for the tab navigator of MagicIndicator (an unserved tab indicator library): lays out one
// title view per adapter entry in a horizontal scroller, draws the adapter's indicator under them,
// and marks the selected tab, keeping it near the scroll pivot.
package navigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import sd.TabAdapterBase;
import sd.TabIndicator;
import sd.TabPageView;

/**
 * Builds its views when build runs, or when setAdapter is called after the navigator already has a
 * parent: the title views that are Views sit in a row over the indicator, inside a horizontal
 * scroller. onPageSelected marks one tab, resets the others, then calls onPageScrolled. That moves
 * the indicator and, on a later UI pass, scrolls so that the point between the current and next
 * tab centres sits at scrollPivotX of the width. On rebuild, the stored selection is clamped to
 * the new tab count.
 */
public class TabNavigator extends FrameLayout {
    private TabAdapterBase adapter;
    private float scrollPivotX = 0.5f;
    private final List<View> tabs = new ArrayList<>();
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private TabIndicator indicator;
    private int selected;

    public TabNavigator(Context context) {
        super(context);
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(TabAdapterBase adapter) {
        this.adapter = adapter;
        if (getParent() != null) {
            build();
        }
    }

    /** (Re)creates the tab views and the indicator from the adapter; MagicIndicator calls it. */
    public void build() {
        removeAllViews();
        tabs.clear();
        indicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabPageView title = adapter.getTitleView(context, i);
            if (title instanceof View) {
                View v = (View) title;
                tabs.add(v);
                titleContainer.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selected = Math.max(0, Math.min(selected, count - 1));
        onPageSelected(selected);
    }

    public void onPageSelected(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        selected = position;
        int n = tabs.size();
        for (int i = 0; i < n; i++) {
            View v = tabs.get(i);
            v.setSelected(i == position);
            if (v instanceof TabPageView) {
                TabPageView t = (TabPageView) v;
                if (i == position) {
                    t.onSlideForward(i, n, 1f, false);
                    t.onSlideStart(i, n);
                } else {
                    t.onSlideBackward(i, n, 1f, false);
                    t.onSlideEnd(i, n);
                }
            }
        }
        onPageScrolled(position, 0f, 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int n = tabs.size();
        if (position < 0 || position >= n) {
            return;
        }
        if (indicator != null) {
            indicator.onTabScrolled(tabs, position, positionOffset);
        }
        if (positionOffset > 0f && position + 1 < n) {
            View leaving = tabs.get(position), entering = tabs.get(position + 1);
            if (leaving instanceof TabPageView) {
                ((TabPageView) leaving).onSlideBackward(position, n, positionOffset, true);
            }
            if (entering instanceof TabPageView) {
                ((TabPageView) entering).onSlideForward(position + 1, n, positionOffset, true);
            }
        }
        final View tab = tabs.get(position);
        final View next = position + 1 < n ? tabs.get(position + 1) : tab;
        final float offset = positionOffset;
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                float center = (tab.getLeft() + tab.getRight()) / 2f;
                float nextCenter = (next.getLeft() + next.getRight()) / 2f;
                float x = center + (nextCenter - center) * offset;
                scrollView.scrollTo((int) (x - scrollView.getWidth() * scrollPivotX), 0);
            }
        });
    }
}
