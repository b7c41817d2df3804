package touch;

/**
 * A touch point handed to the key-press effect: x and y in the host view's pixels.
 */
public class TouchEvent {
    private final int x;
    private final int y;

    public TouchEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
