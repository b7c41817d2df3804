package collision;

public class SegmentOverlap extends PolygonUtils {
    /**
     * Each product is at most zero only when the two endpoints lie on opposite sides of the other
     * line, or one lies on it.
     */
    public static boolean segmentsOverlap(float p1X, float p1Y, float p2X, float p2Y, float q1X, float q1Y, float q2X, float q2Y) {
        // both segments must straddle the line through the other one
        return GeometryBase.sideOfLine(p1X, p1Y, p2X, p2Y, q1X, q1Y) * GeometryBase.sideOfLine(p1X, p1Y, p2X, p2Y, q2X, q2Y) <= 0
                && GeometryBase.sideOfLine(q1X, q1Y, q2X, q2Y, p1X, p1Y) * GeometryBase.sideOfLine(q1X, q1Y, q2X, q2Y, p2X, p2Y) <= 0
                // and their bounding boxes must overlap, which separates disjoint segments on a shared line
                && Math.max(Math.min(p1X, p2X), Math.min(q1X, q2X)) <= Math.min(Math.max(p1X, p2X), Math.max(q1X, q2X))
                && Math.max(Math.min(p1Y, p2Y), Math.min(q1Y, q2Y)) <= Math.min(Math.max(p1Y, p2Y), Math.max(q1Y, q2Y));
    }
}
