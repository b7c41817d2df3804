/*
 * Fetches the tag list through the shared ApiClient and reports the outcome to a listener held
 * only weakly, so a pending request does not keep that listener alive.
 */
package loader;

import android.content.Context;

import com.ixdarex.android.core.model.impl.Tag;
import com.ixdarex.android.core.network.ApiClient;
import com.ixdarex.android.core.network.IApiClient;
import com.ixdarex.android.core.response.BaseError;

import java.lang.ref.WeakReference;
import java.util.List;

import listener.ClipboardListener;

/**
 * Loads every GIF tag (the category grid) for its view.
 */
public class CategoryLoader {
    private final WeakReference<ClipboardListener> view;

    public CategoryLoader(ClipboardListener view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * The fetched tags are appended to tags, which then goes to onTagsLoaded.
     */
    public void load(Context context, final List<Tag> tags) {
        ApiClient.getInstance().tags(null, 0, new IApiClient.Callback<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> result) {
                // The list is filled even when the view is gone. Tags already in it stay first,
                // and calling load twice on one list appends the tags twice.
                tags.addAll(result);
                // A listener that has been collected gets no call, so the result is dropped.
                if (view.get() != null) {
                    view.get().onTagsLoaded(tags);
                }
            }

            @Override
            public void onFailure(BaseError error) {
                // Failures go to onRequestError rather than onLoadError, so no clean flag reaches
                // the view.
                if (view.get() != null) {
                    view.get().onRequestError(error);
                }
            }
        });
    }
}
