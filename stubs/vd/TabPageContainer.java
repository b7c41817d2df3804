// Stand-in for the custom-content tab title of MagicIndicator (an unserved tab indicator library): a
// frame holding any content view; the selected tab's content is marked selected.
package vd;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import sd.TabPageView;

public class TabPageContainer extends FrameLayout implements TabPageView {
    public TabPageContainer(Context context) {
        super(context);
    }

    public void setContentView(View contentView) {
        removeAllViews();
        if (contentView != null) {
            addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onSlideStart(int index, int totalCount) {
        setSelected(true);
    }

    @Override
    public void onSlideEnd(int index, int totalCount) {
        setSelected(false);
    }

    @Override
    public void onSlideForward(int index, int totalCount, float percent, boolean leftToRight) {
    }

    @Override
    public void onSlideBackward(int index, int totalCount, float percent, boolean leftToRight) {
    }
}
