/*
 * A Glide Transformation that leaves resources unchanged. One shared instance serves every type T.
 */
package app.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

public final class IdentityTransformation<T> implements Transformation<T> {

    private static final Transformation<?> INSTANCE = new IdentityTransformation<>();

    @NonNull
    public static <T> IdentityTransformation<T> getInstance() {
        // This unchecked cast works because the instance holds no state and never inspects T.
        return (IdentityTransformation<T>) INSTANCE;
    }

    private IdentityTransformation() { }

    @NonNull
    @Override
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth,
                    int outHeight) {
        // The same resource object comes back, whatever the target width and height.
        return resource;
    }

    /**
     * Nothing is written to the digest, so applying this transformation leaves Glide's disk cache
     * key as it is.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
    }
}
