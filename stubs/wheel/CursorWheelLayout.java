// Stand-in for CursorWheelLayout, an unserved circular-menu library (the code imports it as
// wheel.CursorWheelLayout): lays the adapter's item views on a circle, turns with a drag, and
// brings the tapped or nearest item to the cursor at the top, where it becomes the selected one.
package wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class CursorWheelLayout extends ViewGroup {
    /**
     * The cursor is fixed at the top here, while the library's CursorWheelLayout lets its selected
     * angle be set through an attribute.
     */
    private static final float CURSOR_ANGLE = 270f;

    private WheelAdapter adapter;
    private OnMenuSelectedListener listener;
    private float rotation = CURSOR_ANGLE;
    private int selected = -1;
    private float lastAngle, downX, downY;
    private boolean dragging;
    private ValueAnimator animator;

    /**
     * No XML attributes are read and no wheel background or cursor is drawn here, unlike the
     * library, which styles and draws both from its attributes.
     */
    public CursorWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected = -1;
        rotation = CURSOR_ANGLE;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i));
        }
        if (getChildCount() > 0) {
            selected = 0;
            scaleUpItem(getChildAt(0));
        }
        requestLayout();
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        this.listener = listener;
    }

    protected void scaleUpItem(View itemView) {
    }

    protected void scaleDownItem(View itemView) {
    }

    private float step() {
        return getChildCount() == 0 ? 0 : 360f / getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 4;
        int spec = MeasureSpec.makeMeasureSpec(Math.max(size, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float cx = (r - l) / 2f, cy = (b - t) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float radius = Math.min(cx, cy) - child.getMeasuredWidth() / 2f;
            double angle = Math.toRadians(rotation + i * step());
            int x = (int) (cx + radius * Math.cos(angle) - child.getMeasuredWidth() / 2f);
            int y = (int) (cy + radius * Math.sin(angle) - child.getMeasuredHeight() / 2f);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    private float angleOf(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                downX = x;
                downY = y;
                lastAngle = angleOf(x, y);
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    float angle = angleOf(x, y);
                    rotation += normalize(angle - lastAngle);
                    lastAngle = angle;
                    requestLayout();
                }
                return true;
            // Lifting the finger settles the wheel at once with no fling, unlike the library,
            // where a fast drag keeps the wheel spinning before it stops on an item.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    selectItem(Math.round(normalizePositive(CURSOR_ANGLE - rotation) / step()) % getChildCount());
                } else {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                            selectItem(i);
                            break;
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && selected >= 0) {
                    selectItem(selected);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Programmatic select: turns the wheel to item position and marks it selected. */
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount() && position != selected) {
            selectItem(position);
        }
    }

    /** Turns the wheel so item index stands at the cursor, then selects it. */
    private void selectItem(final int index) {
        float target = CURSOR_ANGLE - index * step();
        float from = rotation;
        float to = from + normalize(target - from);
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    onSelected(index);
                }
            }
        });
        animator.start();
    }

    private void onSelected(int index) {
        if (index != selected) {
            if (selected >= 0 && selected < getChildCount()) {
                scaleDownItem(getChildAt(selected));
            }
            selected = index;
            scaleUpItem(getChildAt(index));
            if (listener != null) {
                listener.onMenuSelected(this, getChildAt(index), index);
            }
        }
    }

    private static float normalize(float degrees) {
        degrees %= 360f;
        if (degrees > 180f) {
            degrees -= 360f;
        } else if (degrees < -180f) {
            degrees += 360f;
        }
        return degrees;
    }

    private static float normalizePositive(float degrees) {
        degrees %= 360f;
        return degrees < 0 ? degrees + 360f : degrees;
    }

    public interface OnMenuSelectedListener {
        void onMenuSelected(CursorWheelLayout parent, View view, int pos);
    }

    /** Gives the wheel its item count and one view per item. */
    public abstract static class WheelAdapter {
        public abstract int getCount();

        public abstract View getView(View parent, int position);
    }
}
