package collision;

/**
 * Base of the polygon tests.
 */
public class GeometryBase {
    /**
     * Which side of the line through (x1, y1) and (x2, y2) the point (px, py) lies on: the cross
     * product, positive on one side, negative on the other and 0 on the line.
     */
    public static float sideOfLine(float x1, float y1, float x2, float y2, float px, float py) {
        return (x2 - x1) * (py - y1) - (y2 - y1) * (px - x1);
    }
}
