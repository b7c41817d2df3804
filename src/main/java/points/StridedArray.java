package points;

/**
 * Reads point coordinates kept in a flat array: coordinate i of a series that starts at offset and
 * takes stride floats per point.
 */
public class StridedArray {
    public static float get(float[] array, int offset, int stride, int index) {
        return array[offset + stride * index];
    }
}
