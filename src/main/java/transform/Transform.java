package transform;

/**
 * Maps interleaved x,y points in place.
 */
public interface Transform {
    void mapPoints(float[] points);
}
