// Stand-in for the load request (com.ixdarex.android.core.loader.GlideTaskParams) of an unserved GIF
// search library: a target view, the path or URL to load and an optional listener.
package com.ixdarex.android.core.loader;

import android.graphics.drawable.Drawable;

public class GlideTaskParams<T> {
    private final T target;
    private final String path;
    private IDrawableLoaderTaskListener<T, Drawable> listener;

    public GlideTaskParams(T target, String path) {
        this.target = target;
        this.path = path;
    }

    public T getTarget() {
        return target;
    }

    public String getPath() {
        return path;
    }

    public IDrawableLoaderTaskListener<T, Drawable> getListener() {
        return listener;
    }

    public void setListener(IDrawableLoaderTaskListener<T, Drawable> listener) {
        this.listener = listener;
    }
}
