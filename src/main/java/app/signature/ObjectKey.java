/*
 * Wraps any non-null object as a Key: its toString bytes feed the disk-cache digest, while equals
 * and hashCode delegate to the wrapped object.
 */
package app.signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements Key {
    private final Object b;

    public ObjectKey(Object object) {
        // checkNotNull rejects null at construction, so the later toString, equals and hashCode
        // calls always have an object to work on.
        this.b = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(b.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return b.equals(other.b);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return b.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + b +
                '}';
    }
}
