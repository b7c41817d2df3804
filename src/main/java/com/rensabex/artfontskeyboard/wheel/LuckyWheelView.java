/*
 * Draws a wheel of coloured sectors, each with its label and icon, rotated by angle. startRotation
 * animates angle from its current value modulo 360 to the chosen number of full turns plus a
 * target angle that brings the chosen sector's centre to the top. It redraws on each frame. When
 * the spin ends it normalises angle and calls the listener with the requested index. A new spin is
 * ignored while one runs. onDraw fits the wheel into the smaller padded dimension.
 */
package com.rensabex.artfontskeyboard.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import spin.SpinItem;

/**
 * The lucky wheel: one coloured sector per item, with its icon and label, under a pointer at the
 * top. startRotation(index) spins the wheel for the set number of full rounds and stops with that
 * item under the pointer, then reports the index to the listener.
 */
public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void onRoundItemSelected(int index);
    }

    private List<SpinItem> items = new ArrayList<>();
    /**
     * Also sets the spin duration to one second per round.
     */
    private int rounds = 4;
    /**
     * Clockwise rotation in degrees applied in onDraw; during a spin it grows past 360.
     */
    private float angle;
    /**
     * Set just before the animator starts and cleared in onAnimationEnd, so two animators never
     * drive angle at once.
     */
    private boolean spinning;
    private LuckyRoundItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(4));
        borderPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setData(List<SpinItem> items) {
        // The list is stored as given, so later changes to it show up at the next redraw.
        this.items = items;
        invalidate();
    }

    /** The number of full turns of a spin. */
    public void setRound(int rounds) {
        this.rounds = rounds;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public void startRotation(final int index) {
        if (spinning || items.isEmpty()) {
            return;
        }
        float sweep = 360f / items.size();
        // Sector i spans [i * sweep, (i + 1) * sweep) from the top, clockwise, before rotation;
        // its centre comes under the pointer when the wheel is turned back by that much.
        float target = 360f - (index + 0.5f) * sweep;
        // Rotating by angle or by angle modulo 360 looks the same, so the reduction causes no
        // visible jump and keeps each spin within rounds plus one turn.
        float start = angle % 360f;
        // With 4 items and index 1: sweep is 90 and target is 225, so 4 rounds end at 1665, which
        // is 225 modulo 360.
        float end = rounds * 360f + target;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        // At least one second, even when rounds is 0 or negative.
        animator.setDuration(Math.max(1, rounds) * 1000L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Equals end modulo 360, so the picture does not change, and the next spin starts
                // from here.
                angle = target % 360f;
                spinning = false;
                invalidate();
                if (listener != null) {
                    // Reports the requested index rather than reading it back from the angle.
                    listener.onRoundItemSelected(index);
                }
            }
        });
        spinning = true;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0 || items.isEmpty()) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Leaves room for the border stroke, which is drawn centred on the circle's edge.
        float radius = size / 2f - borderPaint.getStrokeWidth();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        // Text and icons scale with the wheel: with a radius of 200, the text is 25 and the icon
        // 50 pixels.
        textPaint.setTextSize(radius / 8f);
        int iconSize = (int) (radius / 4f);
        canvas.save();
        // One rotation turns sectors, labels and icons together.
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            SpinItem item = items.get(i);
            paint.setColor(item.color);
            // Canvas angles start at 3 o'clock; -90 puts sector 0 at the top.
            canvas.drawArc(oval, -90f + i * sweep, sweep, true, paint);
            canvas.save();
            // Turns sector i's centre line to the top, so text and icon drawn at the top land in
            // the middle of the sector; with a sweep of 90, sector 1 spans 90 to 180 from the top,
            // so the rotation is 135.
            canvas.rotate(i * sweep + sweep / 2f, cx, cy);
            if (item.label != null) {
                canvas.drawText(item.label, cx, cy - radius * 0.78f, textPaint);
            }
            if (item.imageRes != 0) {
                Drawable icon = getContext().getDrawable(item.imageRes);
                // Places the icon below the label, centred on the sector's centre line.
                int top = (int) (cy - radius * 0.68f);
                icon.setBounds((int) cx - iconSize / 2, top, (int) cx + iconSize / 2, top + iconSize);
                icon.draw(canvas);
            }
            canvas.restore();
        }
        // Restored before the border and hub, so these are drawn unrotated.
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
        // The fill paint is reused for the hub in the border colour; each sector sets its own
        // colour again on the next draw.
        paint.setColor(borderPaint.getColor());
        canvas.drawCircle(cx, cy, radius / 10f, paint);
    }
}
