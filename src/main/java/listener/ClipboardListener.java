package listener;

import com.ixdarex.android.core.model.impl.Tag;
import com.ixdarex.android.core.response.BaseError;
import com.ixdarex.android.core.response.impl.GifsResponse;

import java.util.List;

/**
 * Receives what EmojiCategoryStore and CategoryLoader fetch. clean is the flag the page was asked
 * with: false for the first page of a query, true for a following page.
 */
public interface ClipboardListener extends ClipboardEventListener {
    void onGifsLoaded(GifsResponse response, boolean clean);

    void onLoadError(BaseError error, boolean clean);

    void onTagsLoaded(List<Tag> tags);
}
