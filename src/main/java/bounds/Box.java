package bounds;

/**
 * An axis-aligned box, turned by its rotation (degrees) about its pivot.
 */
public interface Box {
    float getLeft();

    float getTop();

    float getRight();

    float getBottom();

    float getRotation();

    float getPivotX();

    float getPivotY();
}
