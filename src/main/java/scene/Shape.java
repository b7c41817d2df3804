package scene;

import transform.Transform;

/**
 * A rectangle of the given size at local (0, 0), placed by its transform.
 */
public interface Shape {
    float getWidth();

    float getHeight();

    Transform getTransform();
}
