package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for libGDX's OrthographicCamera, whose matrix products run in the native library this
 * JVM has not: the same projection, view and combined matrices, multiplied in Java.
 */
public class OrthographicCamera extends Camera {
    public float zoom = 1;

    public OrthographicCamera() {
        this.near = 0;
    }

    @Override
    public void update() {
        update(true);
    }

    @Override
    public void update(boolean updateFrustum) {
        projection.setToOrtho(zoom * -viewportWidth / 2, zoom * (viewportWidth / 2), zoom * -(viewportHeight / 2),
                zoom * viewportHeight / 2, near, far);
        view.setToLookAt(direction, up);
        multiply(view, new Matrix4().setToTranslation(-position.x, -position.y, -position.z));
        combined.set(projection);
        multiply(combined, view);
    }

    /** a = a x b, column-major as Matrix4 keeps it. */
    private static void multiply(Matrix4 a, Matrix4 b) {
        float[] r = new float[16];
        for (int col = 0; col < 4; col++)
            for (int row = 0; row < 4; row++)
                for (int k = 0; k < 4; k++)
                    r[col * 4 + row] += a.val[k * 4 + row] * b.val[col * 4 + k];
        a.set(r);
    }

    public void setToOrtho(boolean yDown, float viewportWidth, float viewportHeight) {
        if (yDown) {
            up.set(0, -1, 0);
            direction.set(0, 0, 1);
        } else {
            up.set(0, 1, 0);
            direction.set(0, 0, -1);
        }
        position.set(zoom * viewportWidth / 2.0f, zoom * viewportHeight / 2.0f, 0);
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        update();
    }
}
