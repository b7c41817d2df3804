package app.signature;

import java.security.MessageDigest;

/**
 * Shared single instance, reached only through c(). It writes nothing into the digest.
 */
public final class EmptySignature implements x2.c_2 {
    private static final EmptySignature b = new EmptySignature();

    public static EmptySignature c() {
        return b;
    }

    private EmptySignature() { }

    @Override
    public void a(MessageDigest messageDigest) { }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
