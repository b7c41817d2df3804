package com.rensabex.artfontskeyboard.allview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The snow overlay: while activated it lets flakes of one image fall from the top edge to the
 * bottom edge. A new flake starts every generate interval until the whole snowing time is over;
 * each flake falls for the animate duration, may sway from side to side and may fade out on its
 * way down. startAnimation() activates it, stopAnimation() deactivates it; flakes already falling
 * finish their fall.
 */
public class MySnowLayout extends FrameLayout {

    private static class Flake {
        float x;
        float size;
        float phase;
        long born;
    }

    private final List<Flake> flakes = new ArrayList<>();
    private final Random random = new Random();
    private Drawable image;
    private int wholeAnimateTiming = 3000000;
    private int animateDuration = 10000;
    private int generateSnowTiming = 200;
    private int maxSize = 40;
    private int minSize = 1;
    private boolean randomCurving;
    private boolean alphaFade;
    private long startTime;
    private long lastGenerated;

    public MySnowLayout(Context context) {
        super(context);
        initialize();
    }

    public MySnowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void initialize() {
        setWillNotDraw(false);
        setActivated(false);
    }

    public void init() {
        initialize();
    }

    /** How long flakes keep being generated after the start, in ms. */
    public void setWholeAnimateTiming(int ms) {
        wholeAnimateTiming = ms;
    }

    /** How long one flake takes to fall, in ms. */
    public void setAnimateDuration(int ms) {
        animateDuration = Math.max(1, ms);
    }

    /** The interval between two new flakes, in ms. */
    public void setGenerateSnowTiming(int ms) {
        generateSnowTiming = Math.max(1, ms);
    }

    /** Flakes get a random size, in px, between the two values. */
    public void setSnowSize(int max, int min) {
        maxSize = Math.max(max, min);
        minSize = Math.min(max, min);
    }

    public void setSnowParams(int max, int min) {
        setSnowSize(max, min);
    }

    public void setRandomRange(int max, int min) {
        setSnowSize(max, min);
    }

    public void setImageResourceID(int resId) {
        image = getContext().getDrawable(resId).mutate();
        invalidate();
    }

    public void setEnableRandomCurving(boolean enabled) {
        randomCurving = enabled;
    }

    public void setEnableAlphaFade(boolean enabled) {
        alphaFade = enabled;
    }

    public void startAnimation() {
        startTime = System.currentTimeMillis();
        lastGenerated = 0;
        setActivated(true);
        invalidate();
    }

    public void startSnowing() {
        startAnimation();
    }

    public void stopAnimation() {
        setActivated(false);
    }

    public void clearSnow() {
        flakes.clear();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        long now = System.currentTimeMillis();
        int width = getWidth();
        int height = getHeight();
        if (isActivated() && image != null && width > 0 && now - startTime < wholeAnimateTiming
                && now - lastGenerated >= generateSnowTiming) {
            Flake flake = new Flake();
            flake.size = minSize + random.nextFloat() * (maxSize - minSize);
            flake.x = random.nextFloat() * width;
            flake.phase = random.nextFloat() * 6.2832f;
            flake.born = now;
            flakes.add(flake);
            lastGenerated = now;
        }
        for (Iterator<Flake> it = flakes.iterator(); it.hasNext(); ) {
            Flake flake = it.next();
            float progress = (float) (now - flake.born) / animateDuration;
            if (progress >= 1f || image == null) {
                it.remove();
                continue;
            }
            float x = flake.x;
            if (randomCurving) {
                x += (float) Math.sin(flake.phase + progress * 12.566f) * flake.size;
            }
            float y = -flake.size + progress * (height + flake.size);
            image.setBounds((int) x, (int) y, (int) (x + flake.size), (int) (y + flake.size));
            image.setAlpha(alphaFade ? (int) (255 * (1f - progress)) : 255);
            image.draw(canvas);
        }
        if (isActivated() || !flakes.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
