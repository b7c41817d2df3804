// Stand-in for the flow layout of ChipCloud (com.adroitandroid.chipcloud), an unserved library:
// lays its children out in rows that wrap, each row aligned by the gravity.
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    public enum Gravity {
        LEFT, CENTER
    }

    Gravity gravity = Gravity.LEFT;
    int minHorizontalSpacing;
    int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int rowWidth = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (rowWidth > 0 && !unbounded && rowWidth + minHorizontalSpacing + w > maxWidth) {
                height += rowHeight + verticalSpacing;
                widest = Math.max(widest, rowWidth);
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? minHorizontalSpacing : 0) + w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        widest = Math.max(widest, rowWidth) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            int rowWidth = 0, rowHeight = 0, end = start;
            for (; end < getChildCount(); end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int w = child.getMeasuredWidth();
                if (rowWidth > 0 && rowWidth + minHorizontalSpacing + w > maxWidth) {
                    break;
                }
                rowWidth += (rowWidth > 0 ? minHorizontalSpacing : 0) + w;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            int left = getPaddingLeft();
            if (gravity == Gravity.CENTER) {
                left += (maxWidth - rowWidth) / 2;
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + minHorizontalSpacing;
            }
            top += rowHeight + verticalSpacing;
            start = end;
        }
    }
}
