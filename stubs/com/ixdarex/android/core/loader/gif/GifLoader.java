// Stand-in for the GIF loader (com.ixdarex.android.core.loader.gif.GifLoader) of an unserved GIF
// search library: loads the GIF with the real Glide and reports to the params' listener (or, with
// no listener, shows it in the target view).
package com.ixdarex.android.core.loader.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixdarex.android.core.loader.GlideTaskParams;
import com.ixdarex.android.core.loader.IDrawableLoaderTaskListener;

public class GifLoader {
    public static <T extends ImageView> void loadGif(Context context, final GlideTaskParams<T> params) {
        final IDrawableLoaderTaskListener<T, Drawable> listener = params.getListener();
        Glide.with(context).asGif().load(params.getPath()).into(new CustomViewTarget<T, GifDrawable>(params.getTarget()) {
            @Override
            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                resource.start();
                if (listener != null) {
                    listener.success(params.getTarget(), resource);
                } else {
                    params.getTarget().setImageDrawable(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.failure(params.getTarget(), errorDrawable);
                }
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
