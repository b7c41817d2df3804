package app.twinkle;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.widget.TextView;

import sd.TabPageView;

/**
 * A tab title of the MagicIndicator strips: originColor while not selected, changeColor once
 * selected, and a blend of the two while the pager slides between tabs.
 */
public class ColorTextView extends TextView implements TabPageView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    protected int originColor;
    protected int changeColor;

    public ColorTextView(Context context) {
        super(context);
    }

    public void setNormalColor(int color) {
        originColor = color;
    }

    public void setSelectedColor(int color) {
        changeColor = color;
    }

    @Override
    public void onSlideStart(int index, int totalCount) {
        setTextColor(changeColor);
    }

    @Override
    public void onSlideEnd(int index, int totalCount) {
        setTextColor(originColor);
    }

    @Override
    public void onSlideForward(int index, int totalCount, float percent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(percent, originColor, changeColor));
    }

    @Override
    public void onSlideBackward(int index, int totalCount, float percent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(percent, changeColor, originColor));
    }
}
