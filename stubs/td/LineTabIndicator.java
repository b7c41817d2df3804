// Stand-in for the line indicator of MagicIndicator (an unserved tab indicator library): a rounded
// line at the bottom under the selected tab that slides to the next tab as the pager scrolls.
// Mode 0 spans the tab's width, mode 2 is lineWidth wide, centred; other modes span the tab too.
package td;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

import sd.TabIndicator;

public class LineTabIndicator extends View implements TabIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int[] colors;
    private List<View> tabs;
    private int position;
    private float offset;

    public LineTabIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void onTabScrolled(List<View> tabs, int position, float positionOffset) {
        this.tabs = tabs;
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Beyond the last tab this stub draws nothing and takes the last tab as the next one,
        // while LinePagerIndicator in MagicIndicator extrapolates a tab position past the end.
        if (tabs == null || tabs.isEmpty() || position >= tabs.size()) {
            return;
        }
        View cur = tabs.get(position);
        View next = tabs.get(Math.min(position + 1, tabs.size() - 1));
        float curLeft = left(cur), curRight = right(cur), nextLeft = left(next), nextRight = right(next);
        float l = curLeft + (nextLeft - curLeft) * startInterpolator.getInterpolation(offset);
        float r = curRight + (nextRight - curRight) * endInterpolator.getInterpolation(offset);
        if (colors != null && colors.length > 0) {
            // The colour is the current tab's alone here, while LinePagerIndicator in
            // MagicIndicator blends it toward the next tab's colour by positionOffset.
            paint.setColor(colors[position % colors.length]);
        }
        rect.set(l, getHeight() - lineHeight, r, getHeight());
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    private float left(View tab) {
        return mode == MODE_EXACTLY ? (tab.getLeft() + tab.getRight() - lineWidth) / 2f : tab.getLeft();
    }

    private float right(View tab) {
        return mode == MODE_EXACTLY ? (tab.getLeft() + tab.getRight() + lineWidth) / 2f : tab.getRight();
    }
}
