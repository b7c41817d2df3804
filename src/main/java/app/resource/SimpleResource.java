/*
 * Wraps any non-null object as a Glide Resource that has a fixed size and nothing to release.
 */
package app.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
    protected final T data;

    public SimpleResource(@NonNull T data) {
        // A null argument throws NullPointerException here, so get never returns null.
        this.data = Preconditions.checkNotNull(data);
    }

    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // Reports the runtime class of the data, which may be a subclass of T.
        return (Class<T>) this.data.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return this.data;
    }

    @Override
    public final int getSize() {
        // Each resource counts as one unit toward any size-bounded cache.
        return 1;
    }

    @Override
    public void recycle() {
    }
}
