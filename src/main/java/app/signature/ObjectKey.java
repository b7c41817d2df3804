package app.signature;

import java.security.MessageDigest;

import u3.j_2;

/**
 * Equality and hash code follow the wrapped object.
 */
public final class ObjectKey implements x2.c_2 {
    private final Object b;

    public ObjectKey(Object object) {
        this.b = j_2.d(object);
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // Two keys whose objects differ but have the same toString text put identical bytes into
        // the digest.
        messageDigest.update(b.toString().getBytes(x2.c_2.a));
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
