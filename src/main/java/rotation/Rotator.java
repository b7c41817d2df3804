package rotation;

/**
 * Turns interleaved x,y points in place.
 */
public class Rotator {
    /** Rotates every (x, y) pair of points by degrees about (pivotX, pivotY). */
    public static void rotate(float[] points, float degrees, float pivotX, float pivotY) {
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        for (int i = 0; i + 1 < points.length; i += 2) {
            float dx = points[i] - pivotX;
            float dy = points[i + 1] - pivotY;
            points[i] = pivotX + dx * cos - dy * sin;
            points[i + 1] = pivotY + dx * sin + dy * cos;
        }
    }
}
