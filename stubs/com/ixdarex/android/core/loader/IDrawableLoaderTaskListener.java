// Stand-in for the drawable load listener (com.ixdarex.android.core.loader.IDrawableLoaderTaskListener)
// of an unserved GIF search library.
package com.ixdarex.android.core.loader;

public interface IDrawableLoaderTaskListener<T, D> {
    void success(T target, D drawable);

    void failure(T target, D errorDrawable);
}
