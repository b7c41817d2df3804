/*
 * Tests whether two polygons intersect, reading vertices from float arrays through
 * StridedArray.get with separate x and y offsets and a shared stride. polygonsCollide first pairs
 * every edge of polygon 1 with every edge of polygon 2 through checkEdge, which calls
 * SegmentOverlap.segmentsOverlap. If no pair of edges meets, one polygon can still lie wholly
 * inside the other, so the first vertex of each is tested against the other with
 * containsPointIndexed. That method counts edge crossings to the left of the point: an odd count
 * means the point is inside.
 */
package collision;

import points.StridedArray;

public class PolygonUtils extends GeometryBase {

    // detect collision between 2 polygons
    // each polygon is given by its point count, the x and y offsets and the stride in its array

    public static boolean polygonsCollide(
            float[] poly1
            , int poly1Count
            , int poly1X
            , int poly1Y
            , int poly1Stride
            , float[] poly2
            , int poly2Count
            , int poly2X
            , int poly2Y
            , int poly2Stride
    ) {
        // polygon 1's edges
        for(int i = poly1Count-2; i >= 0; i--) {
            // Edges are walked from (count-2, count-1) down to (0, 1). For a quad that is 2-3,
            // then 1-2, then 0-1.
            if (checkEdge(
                    poly1, poly1X, poly1Y, poly1Stride, i, i+1
                    , poly2, poly2Count, poly2X, poly2Y, poly2Stride)
            ) {
                return true;
            }
        }

        // Closing edge from the last vertex back to vertex 0, which the loop above never forms.
        // For a quad this is edge 3-0.
        if (checkEdge(
                poly1, poly1X, poly1Y, poly1Stride, poly1Count-1, 0
                , poly2, poly2Count, poly2X, poly2Y, poly2Stride)
        ) {
            return true;
        }

        // With no boundary crossings, polygon 2 is either fully inside polygon 1 or fully outside
        // it. One vertex is therefore enough to decide, and vertex 0 is the one tested.
        if (containsPointIndexed(poly1
                , poly1Count
                , poly1X
                , poly1Y
                , poly1Stride
                , StridedArray.get(poly2, poly2X, poly2Stride, 0)
                , StridedArray.get(poly2, poly2Y, poly2Stride, 0)
            )
        ) {
            return true;
        }

        // The same test the other way round covers polygon 1 lying fully inside polygon 2.
        if (containsPointIndexed(poly2
                , poly2Count
                , poly2X
                , poly2Y
                , poly2Stride
                , StridedArray.get(poly1, poly1X, poly1Stride, 0)
                , StridedArray.get(poly1, poly1Y, poly1Stride, 0)
            )
        ) {
            return true;
        }

        return false;
    }

    /**
     * Uses offsets 0 and 1 with stride 2 for both arrays, the interleaved x,y layout that
     * ShapeCollision writes.
     */
    public static boolean polygonsCollide(float[] poly1, int poly1Count, float[] poly2, int poly2Count) {
        return polygonsCollide(
                poly1
                , poly1Count
                , 0
                , 1
                , 2
                , poly2
                , poly2Count
                , 0
                , 1
                , 2
        );
    }

    /**
     * Tests one edge of polygon 1, given by two vertex indices, against all edges of polygon 2,
     * including its closing edge. It returns on the first overlap found.
     */
    private static boolean checkEdge(
            float[] poly1
        , int poly1X
            , int poly1Y
            , int poly1Stride
        , int poly1EdgeFrom
        , int poly1EdgeTo
        , float[] poly2
            , int poly2Count
        , int poly2X
            , int poly2Y
            , int poly2Stride
    ) {
        // polygon 2's edges
        float p1FromX = StridedArray.get(poly1, poly1X, poly1Stride, poly1EdgeFrom);
        float p1FromY = StridedArray.get(poly1, poly1Y, poly1Stride, poly1EdgeFrom);
        float p1ToX = StridedArray.get(poly1, poly1X, poly1Stride, poly1EdgeTo);
        float p1ToY = StridedArray.get(poly1, poly1Y, poly1Stride, poly1EdgeTo);

        // Open edges of polygon 2 are checked here, and the closing edge is checked by the return
        // below.
        for(int j = poly2Count-2; j >= 0; j--) {
            if (SegmentOverlap.segmentsOverlap(
                    p1FromX, p1FromY, p1ToX, p1ToY,
                    StridedArray.get(poly2, poly2X, poly2Stride, j),
                    StridedArray.get(poly2, poly2Y, poly2Stride, j),
                    StridedArray.get(poly2, poly2X, poly2Stride, j+1),
                    StridedArray.get(poly2, poly2Y, poly2Stride, j+1))
            ) {
                return true;
            }
        }

        return SegmentOverlap.segmentsOverlap(
                p1FromX, p1FromY, p1ToX, p1ToY
                // last edge is between 0 and last indices
                , StridedArray.get(poly2, poly2X, poly2Stride, poly2Count-1)
                , StridedArray.get(poly2, poly2Y, poly2Stride, poly2Count-1)
                , StridedArray.get(poly2, poly2X, poly2Stride, 0)
                , StridedArray.get(poly2, poly2Y, poly2Stride, 0)
        );
    }

    /**
     * Check if the given polygon contains the given point
     * @param poly
     * @param pointCount
     * @param X
     * @param Y
     * @return boolean
     */
    public static boolean containsPoint(float[] poly, int pointCount, float X, float Y) {
        // Treats the array as interleaved x,y pairs (offsets 0 and 1, stride 2).
        return containsPointIndexed(poly, pointCount, 0, 1, 2, X, Y);
    }

    /**
     * Even-odd test. Each edge joins vertex i to the vertex before it, and foundL flips for every
     * edge that crosses the horizontal line at touchY strictly left of touchX. Example: square
     * (0,0),(2,0),(2,2),(0,2) with point (1,1). Edge 3→0 spans y 0..2 and meets the line at x=0<1,
     * so the flag flips to true. Edge 1→2 meets it at x=2, which is not left of the point, so no
     * flip. The two horizontal edges fail the span test. The result is true.
     */
    public static boolean containsPointIndexed(
            float[] poly
            , int length
            , int offsetX
            , int offsetY
            , int stride
            , float touchX
            , float touchY
    ) {
        boolean foundL = false;
        float x1, x2;

        float iy, iY;
        // Starts at the last vertex, so the first edge checked is the closing edge from it to
        // vertex 0.
        int piLast = length - 1;
        for (int i = 0; i < length; i++) {
            x1 = StridedArray.get(poly, offsetX, stride, i);
            iy = StridedArray.get(poly, offsetY, stride, i);
            x2 = StridedArray.get(poly, offsetX, stride, piLast);
            iY = StridedArray.get(poly, offsetY, stride, piLast);

            // One endpoint must lie strictly below touchY and the other at or above it. This
            // half-open rule counts a vertex that sits exactly on the line once and not twice. It
            // also guarantees iY != iy, so the division below never divides by zero.
            if ((iy < touchY && iY >= touchY) || (iY < touchY && iy >= touchY)) {//find y points above & below
                // If both endpoints are right of the point, the crossing cannot be to its left, so
                // the interpolation is skipped.
                if (x1 <= touchX || x2 <= touchX) {//one or both points are to the left of x
                    // The x where the edge crosses y = touchY, found by linear interpolation from
                    // (x1, iy) toward (x2, iY).
                    float dip = x1 + (touchY - iy) / (iY - iy) * (x2 - x1);

                    // each edge crossed left of the point toggles inside/outside
                    if (dip < touchX) {
                        foundL = !foundL;
                    }

                }
            }
            // The current vertex becomes the start of the next edge.
            piLast = i;
        }
        return foundL;
    }
}
