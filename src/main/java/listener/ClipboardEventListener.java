package listener;

import android.content.Context;

import com.ixdarex.android.core.response.BaseError;

/**
 * A screen that shows GIF API content: the context its lists load with, and calls that failed.
 */
public interface ClipboardEventListener {
    Context getContext();

    void onRequestError(BaseError error);
}
