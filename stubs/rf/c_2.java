// Stand-in for part of the unserved 2D game engine whose live-wallpaper service MyWallpaperService
// extends (names as the callers use them). The drawing state: a stack of model-view translations (nothing is drawn).
package rf;

import java.util.ArrayDeque;

public class c_2 {
    private final ArrayDeque<float[]> stack = new ArrayDeque<>();
    private float[] current = new float[3];

    /** Push the model-view matrix. */
    public void w() {
        stack.push(current.clone());
    }

    /** Pop the model-view matrix. */
    public void u() {
        current = stack.isEmpty() ? new float[3] : stack.pop();
    }

    /** Translate the model-view matrix. */
    public void E(float x, float y, float z) {
        current[0] += x;
        current[1] += y;
        current[2] += z;
    }
}
