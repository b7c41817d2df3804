// Stand-in for StepIndicator (com.layer_net.stepindicator), an unserved library: a row of numbered
// step circles joined by a line; steps up to the current one are filled.
package com.layer_net.stepindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colours, circle radius and line width are fixed in this stub, while the library's view takes
 * them from layout attributes.
 */
public class StepIndicator extends View {
    private static final int DONE_COLOR = 0xFFFFA000;
    private static final int TODO_COLOR = 0xFFBDBDBD;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int stepsCount = 1;
    private int currentStep;

    public StepIndicator(Context context) {
        super(context);
    }

    public StepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStepsCount(int stepsCount) {
        this.stepsCount = Math.max(1, stepsCount);
        invalidate();
    }

    public void setCurrentStepPosition(int position) {
        currentStep = Math.max(0, Math.min(position, stepsCount - 1));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = Math.min(getHeight() / 2f, 12 * density);
        float y = getHeight() / 2f;
        float step = stepsCount > 1 ? (getWidth() - 2 * radius) / (stepsCount - 1) : 0;
        paint.setStrokeWidth(2 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius);
        for (int i = 0; i < stepsCount; i++) {
            float x = radius + i * step;
            paint.setColor(i <= currentStep ? DONE_COLOR : TODO_COLOR);
            if (i > 0) {
                canvas.drawLine(x - step + radius, y, x - radius, y, paint);
            }
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
