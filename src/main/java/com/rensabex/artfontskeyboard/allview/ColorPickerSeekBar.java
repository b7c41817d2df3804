/*
 * Draws a bar filled with a linear gradient through the seed colours and a thumb at the current
 * position, and turns that position into the colour under it by blending the two nearest seeds.
 * Drags and setColorBarPosition clamp the position into 0..maxPosition, redraw and tell the
 * listener the position, alpha 255 and the blended colour. The gradient shader is cached in
 * barPaint and built again on the next draw after the seeds or the size change.
 */
package com.rensabex.artfontskeyboard.allview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar with a round thumb. The bar runs through the colour seeds; a position
 * from 0 to the max position picks the colour under it, blended between the two nearest seeds.
 * The listener hears of every position change: from a drag, from setColorBarPosition, and once
 * when the bar is attached to a window.
 */
public class ColorPickerSeekBar extends View {

    /**
     * Alpha is always 255; the colour is an opaque RGB blend.
     */
    public interface ColorChangeListener {
        void onColorChanged(int position, int alpha, int color);
    }

    /**
     * Holds at least two entries at all times, since setColorSeeds keeps these unless the resource
     * has two or more; getColor's i + 1 relies on that.
     */
    private int[] seeds = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    /**
     * At least 1 once set, because position is divided by it.
     */
    private int maxPosition = 100;
    private int position;
    private float barHeight = dp(2);
    private float thumbHeight = dp(16);
    private float barMargin = dp(5);
    private ColorChangeListener listener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = Math.max(1, maxPosition);
        invalidate();
    }

    /** The colours of the bar, from a resource array of colours. */
    public void setColorSeeds(int arrayResId) {
        TypedArray array = getResources().obtainTypedArray(arrayResId);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        if (colors.length > 1) {
            seeds = colors;
        }
        // Clearing the shader makes onDraw build the gradient again from the new seeds.
        barPaint.setShader(null);
        invalidate();
    }

    public void setColorBarPosition(int position) {
        // Notifies even when the value does not change, unlike a drag.
        this.position = Math.max(0, Math.min(maxPosition, position));
        invalidate();
        notifyListener();
    }

    public void setBarHeight(float dp) {
        barHeight = dp(dp);
        requestLayout();
    }

    public void setThumbHeight(float dp) {
        thumbHeight = dp(dp);
        requestLayout();
    }

    public void setBarMargin(float dp) {
        barMargin = dp(dp);
        requestLayout();
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    private int getColor() {
        // t runs over the seed indices: with the 8 default seeds, position 50 of 100 gives t =
        // 3.5, so i = 3 and f = 0.5, half GREEN and half CYAN; position 100 gives t = 7, i is
        // capped at 6 and f = 1, pure WHITE.
        float t = (float) position / maxPosition * (seeds.length - 1);
        int i = Math.min((int) t, seeds.length - 2);
        float f = t - i;
        int a = seeds[i], b = seeds[i + 1];
        return Color.rgb(mix(Color.red(a), Color.red(b), f), mix(Color.green(a), Color.green(b), f),
                mix(Color.blue(a), Color.blue(b), f));
    }

    private static int mix(int a, int b, float f) {
        // Linear blend of one channel, rounded; f of 0 gives a and f of 1 gives b.
        return Math.round(a + (b - a) * f);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onColorChanged(position, 255, getColor());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sends the starting colour once the bar is in a window, so a listener set before then
        // learns the initial value.
        notifyListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The thumb, a margin above and below it, and the padding; at density 1 with the defaults
        // that is 16 + 10 = 26 px before padding.
        int height = (int) (thumbHeight + 2 * barMargin) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's end points depend on the width, so it is built again on the next draw.
        barPaint.setShader(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbHeight / 2;
        // The bar is inset by the thumb radius on both sides, so the thumb stays inside the view
        // at either end; the touch handling uses the same span.
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float cy = getHeight() / 2f;
        bar.set(left, cy - barHeight / 2, right, cy + barHeight / 2);
        if (barPaint.getShader() == null) {
            barPaint.setShader(new LinearGradient(left, 0, right, 0, seeds, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(bar, barHeight / 2, barHeight / 2, barPaint);
        // The inverse of the touch mapping, from position back to x.
        float cx = left + (right - left) * position / maxPosition;
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, thumbPaint);
        thumbPaint.setColor(getColor());
        // A white disc with a smaller disc of the current colour on top leaves a white rim around
        // the colour.
        canvas.drawCircle(cx, cy, radius * 0.75f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking the drag; DOWN then falls through, so the
                // press itself moves the thumb.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float radius = thumbHeight / 2;
                float left = getPaddingLeft() + radius;
                float right = getWidth() - getPaddingRight() - radius;
                // A span of zero width maps to 0. A 300 px wide view without padding and a 16 px
                // thumb gives left 8 and right 292, so x = 150 gives f = 0.5 and position 50.
                float f = right > left ? (event.getX() - left) / (right - left) : 0;
                int newPosition = Math.round(Math.max(0, Math.min(1, f)) * maxPosition);
                // A drag tells the listener only of real changes.
                if (newPosition != position) {
                    position = newPosition;
                    invalidate();
                    notifyListener();
                }
                // Every event is consumed, so the bar keeps receiving the rest of the gesture.
                return true;
            default:
                return true;
        }
    }
}
