package callback;

/**
 * Told the height a GIF cell measured for its result, so the adapter can reuse it when the cell
 * is bound again.
 */
public interface HeightCallback {
    void onHeightMeasured(String id, int position, int newHeight, int viewType);
}
