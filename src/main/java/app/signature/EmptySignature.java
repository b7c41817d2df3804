/*
 * Provides one shared Key instance whose updateDiskCacheKey adds nothing to the digest, for places
 * where no extra signature is needed.
 */
package app.signature;

import java.security.MessageDigest;

public final class EmptySignature implements com.bumptech.glide.load.Key {
    private static final EmptySignature b = new EmptySignature();

    public static EmptySignature c() {
        return b;
    }

    private EmptySignature() { }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) { }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
