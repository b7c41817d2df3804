/*
 * Scatters short-lived star images over a target view: while active, a repeating main-thread task
 * adds an ImageView holding the bitmap to the given RelativeLayout at a random spot, and timed
 * callbacks fade it in, flicker and tilt it, fade it out and remove it once the duration has
 * passed. start drives spawning through runRepeating, and each star's timeline is built from
 * postDelayed calls; both helpers run their callbacks on the main looper and log exceptions
 * instead of rethrowing them. The active flag is the shared state: stop clears it, which ends the
 * repeating loops at their next tick, while stars already shown still finish and are removed.
 */
package app.twinkle;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

public final class TwinkleEffect {

    private Bitmap bitmap;
    /**
     * Base spawn interval in ms; start derives the real interval from it once per call.
     */
    private int delayBase;
    /**
     * Lifetime of each star in ms, split into thirds: fade-in, flicker, fade-out.
     */
    private int duration;

    /**
     * Set by the most recent runRepeating call, so the flicker loops replace the spawn loop's
     * handler; every loop reposts on whatever this holds, all on the main looper. It is set to
     * null when a loop finds the effect inactive.
     */
    private Handler handler;
    /**
     * Replaced by each postDelayed call; earlier handlers keep their queued tasks.
     */
    private Handler delayHandler;

    private RelativeLayout layout;

    private int size;
    private View view;
    /**
     * Checked by the repeating tasks before each run; postDelayed tasks ignore it.
     */
    private boolean active;

    public TwinkleEffect(View view, Bitmap bitmap, int duration, int delayRates, int size, RelativeLayout layout) {
        this.view = view;
        this.bitmap = bitmap;
        this.duration = duration;
        this.delayBase = delayRates;
        this.size = size;
        this.layout = layout;
        this.active = true;
    }

    // runs func now, then again every delayTime ms while the effect is active
    private final void runRepeating(long delayTime, final Runnable func) {
        runRepeating(delayTime, func, null);
    }

    // the same, ending also once until[0] is null (a star's flicker ends when its fade-out starts)
    private final void runRepeating(long delayTime, final Runnable func, final Object[] until) {
        func.run();
        handler = new Handler(Looper.getMainLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!active) {
                    setHandler(null);
                    return;
                }
                // A throwing func is logged and the loop keeps going.
                try {
                    func.run();
                } catch (Exception exception) {
                    Log.d("Twinkle error", exception.getLocalizedMessage());
                }

                //double check handler != null
                if (handler != null && (until == null || until[0] != null))
                    handler.postDelayed(this, delayTime);
            }
        };
        if (this.handler != null)
            this.handler.postDelayed(runnable, delayTime);
    }
    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final RelativeLayout getLayout() {
        return this.layout;
    }

    public final int getSize() {
        return this.size;
    }

    public final View getView() {
        return this.view;
    }

    public final void setBitmap(Bitmap drawableRes) {
        this.bitmap = drawableRes;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    public final void setView(View view) {
        this.view = view;
    }

    public final void start() {
        // Without a bitmap, target view or layout, nothing is scheduled and active is left as it
        // was.
        if (this.bitmap == null || this.view == null || this.layout == null) {
            return;
        }

        // Re-arms the effect after stop; calling start twice without stop runs two spawn loops
        // side by side.
        this.active = true;
        final Random random = new Random();

        class SpawnStar implements Runnable {
            @Override
            public void run() {
                spawn();
            }

            public final void spawn() {
                // holds the star until it is removed from the layout
                final ImageView[] star = new ImageView[1];
                final ImageView starView = (star[0] = new ImageView(view.getContext()));
                starView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                starView.setImageBitmap(bitmap);
                // when the star cannot be placed it is not shown, but its removal is still scheduled
                placement:
                {
                    try {
                        // The star's centre lands between 10% of the view's width and its right
                        // edge. For a width of 110, nextInt(100) gives 0 to 99, plus 11, so the
                        // centre is 11 to 110 px right of view.getX(); half the star size is then
                        // taken off to get the left edge. A width under 2 makes the bound 0,
                        // nextInt throws, and the star is skipped.
                        starView.setX((float) random.nextInt((int) ((double) view.getWidth() / 1.1D))
                                + (float) view.getX() + (float) view.getWidth() * 0.1F
                                - starView.getLayoutParams().width / 2);
                    } catch (Exception exception) {
                        break placement;
                    }
                    try {
                        // Same rule vertically, so a view that is not yet laid out (height 0) also
                        // skips the star.
                        starView.setY((float) random.nextInt((int) ((double) view.getHeight() / 1.1D))
                                + (float) view.getY() + (float) view.getHeight() * 0.1F
                                - starView.getLayoutParams().height / 2);
                    } catch (Exception exception) {
                        break placement;
                    }

                    starView.setLayerType(1, null);
                    layout.addView(star[0]);

                    starView.setAlpha(0.0F);
                    starView.setScaleX(0.7F);
                    starView.setScaleY(0.7F);
                    // Fade-in over the first third: alpha goes from 0 to 0.5 and scale from 0.7 to
                    // 1, all on the view's one property animator.
                    starView.animate().alpha(0.5F).setDuration((long) (duration / 3));
                    starView.animate().scaleX(1.0F).setDuration((long) (duration / 3));
                    starView.animate().scaleY(1.0F).setDuration((long) (duration / 3));
                    // From the end of the fade-in until the fade-out, every 150 ms the alpha
                    // returns to 0.5, then dips to 0.4 80 ms later, which makes the flicker.
                    final Object[] flicker = { starView };
                    postDelayed((long) (duration / 3), new Runnable() {
                        @Override
                        public void run() {
                            runRepeating(150L, new Runnable() {
                                @Override
                                public void run() {
                                    if (flicker[0] == null)
                                        return;
                                    starView.animate().alpha(0.5F).setDuration(70L);
                                    postDelayed(80L, new Runnable() {
                                        @Override
                                        public void run() {
                                            if (flicker[0] == null)
                                                return;
                                            starView.animate().alpha(0.4F).setDuration(30L);
                                        }
                                    });
                                }
                            }, flicker);
                        }
                    });
                    // The tilt starts together with the flicker: -10 degrees over a sixth, +10
                    // over two sixths, then back to 0 over a sixth, ending near the full duration.
                    // With duration 900: fade-in runs 0–300, tilt 300–900, fade-out 600–900, and
                    // removal happens at 900.
                    postDelayed((long) (duration / 3), new Runnable() {
                        @Override
                        public void run() {
                            starView.animate().rotation(-10.0F).setDuration((long) (duration / 6));
                            postDelayed((long) (duration / 6), new Runnable() {
                                @Override
                                public void run() {
                                    starView.animate().rotation(10.0F).setDuration((long) (duration / 6 * 2));
                                    postDelayed((long) (duration / 6 * 2), new Runnable() {
                                        @Override
                                        public void run() {
                                            starView.animate().rotation(0.0F).setDuration((long) (duration / 6));
                                        }
                                    });
                                }
                            });
                            // Fade-out starts two thirds in. Clearing flicker stops the flicker
                            // loop from reposting and makes its pending dips return early, so they
                            // cannot raise alpha during the fade.
                            postDelayed((long) (duration / 3), new Runnable() {
                                @Override
                                public void run() {
                                    flicker[0] = null;
                                    starView.animate().alpha(0.0F).setDuration((long) (duration / 3));
                                    starView.animate().scaleX(0.7F).setDuration((long) (duration / 3));
                                    starView.animate().scaleY(0.7F).setDuration((long) (duration / 3));
                                }
                            });
                        }
                    });
                }
                // Runs at the full duration whether or not the star was added, and stop does not
                // cancel it, so stars already shown are still removed.
                postDelayed((long) duration, new Runnable() {
                    @Override
                    public void run() {
                        layout.removeView(star[0]);
                        star[0] = null;
                    }
                });
            }
        }

        // The interval is drawn once per start: delayBase/2 plus nextInt(delayBase*2), so
        // delayBase 400 gives a fixed period somewhere from 200 to 999 ms. delayBase must be
        // positive, or nextInt throws.
        this.runRepeating((long) this.delayBase / 2L + (long) random.nextInt(this.delayBase * 2), new SpawnStar());
    }

    private final void postDelayed(long delayTime, final Runnable func) {
        // Using the main looper makes the callbacks run on the UI thread, where views may be
        // changed.
        this.delayHandler = new Handler(Looper.getMainLooper());
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // A failing step is logged rather than propagated out of the message loop.
                    func.run();
                } catch (Exception exception) {
                    Log.d("Twinkle error", exception.getLocalizedMessage());
                }
            }
        };
        this.delayHandler.postDelayed(task, delayTime);
    }

    public final void stop() {
        // Only a flag: queued callbacks stay queued, each repeating loop sees the flag at its next
        // run, and one-shot star steps run to completion.
        this.active = false;
    }
}
