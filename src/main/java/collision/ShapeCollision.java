/*
 * Turns a Box or a Shape into four corner points, stored as interleaved x,y in an 8-float array,
 * and passes them to PolygonUtils as quads. Corners are written into static scratch arrays, so
 * each call overwrites what the previous call left there.
 */
package collision;

import bounds.Box;
import rotation.Rotator;
import scene.Shape;
import transform.Transform;

public class ShapeCollision extends PolygonUtils {

    /**
     * containsPoint uses scratchA, while collides uses scratchB and scratchC, so the two quads
     * compared in collides never share a buffer.
     */
    private static final float[] scratchA = new float[8];
    private static final float[] scratchB = new float[8];
    private static final float[] scratchC = new float[8];

    public static boolean containsPoint(Shape shape, float x, float y) {
        float[] corners = scratchA;
        fillCornersFromShape(shape, corners);
        return PolygonUtils.containsPoint(corners, 4, x, y);
    }

    /**
     * Writes the rectangle's corners in the order top-left, top-right, bottom-right, bottom-left,
     * then hands the array to transform.mapPoints. For example, l=10, t=20, w=30, h=40 gives
     * (10,20), (40,20), (40,60), (10,60) before mapping.
     */
    public static void fillRectCorners(float l, float t, float w, float h, Transform transform, float[] out) {
        float right = l + w;
        float bottom = t + h;

        out[0] = l;
        out[1] = t;

        out[2] = right;
        out[3] = t;

        out[4] = right;
        out[5] = bottom;

        out[6] = l;
        out[7] = bottom;

        transform.mapPoints(out);
    }

    private static void fillCornersFromBox(Box box, float[] out) {
        out[0] = box.getLeft();
        out[1] = box.getTop();

        out[2] = box.getRight();
        out[3] = box.getTop();

        out[4] = box.getRight();
        out[5] = box.getBottom();

        out[6] = box.getLeft();
        out[7] = box.getBottom();

        // The axis-aligned corners are rotated by the box's rotation about its pivot.
        Rotator.rotate(out, box.getRotation(), box.getPivotX(), box.getPivotY());
    }

    public static void fillCornersFromShape(Shape shape, float[] out) {
        // The shape's rectangle starts at the origin with its own size, and its Transform places
        // it.
        fillRectCorners(0, 0, shape.getWidth(), shape.getHeight(), shape.getTransform(), out);
    }

    public static boolean collides(Box box, Shape shape) {
        float[] boxCorners = scratchB;
        fillCornersFromBox(box, boxCorners);
        float[] shapesCorners = scratchC;
        fillCornersFromShape(shape, shapesCorners);
        return PolygonUtils.polygonsCollide(boxCorners, 4, shapesCorners, 4);
    }
}
