package loader;

import com.ixdarex.android.core.network.ApiClient;
import com.ixdarex.android.core.network.IApiClient;
import com.ixdarex.android.core.response.BaseError;
import com.ixdarex.android.core.response.impl.GifsResponse;

import java.lang.ref.WeakReference;

import listener.ClipboardListener;

/**
 * Asks the GIF API for pages of search or trending GIFs and hands each answer to its view, if the
 * view is still there.
 */
public class EmojiCategoryStore {
    private final WeakReference<ClipboardListener> view;

    public EmojiCategoryStore(ClipboardListener view) {
        this.view = new WeakReference<>(view);
    }

    /** Drops the answers still on their way, once the view has moved on to another query. */
    public void cancel() {
        view.clear();
    }

    public void search(String query, int limit, String pos, boolean clean) {
        ApiClient.getInstance().search(query, limit, pos, callback(clean));
    }

    public void loadTrending(int limit, String pos, boolean clean) {
        ApiClient.getInstance().trending(limit, pos, callback(clean));
    }

    private IApiClient.Callback<GifsResponse> callback(final boolean clean) {
        return new IApiClient.Callback<GifsResponse>() {
            @Override
            public void onSuccess(GifsResponse result) {
                if (view.get() != null) {
                    view.get().onGifsLoaded(result, clean);
                }
            }

            @Override
            public void onFailure(BaseError error) {
                if (view.get() != null) {
                    view.get().onLoadError(error, clean);
                }
            }
        };
    }
}
