// Stand-in for the GIF API client interface (com.ixdarex.android.core.network.IApiClient) of an
// unserved GIF search library; talks to the content stand-in as /tmp/plan/gifapi.md describes.
package com.ixdarex.android.core.network;

import com.ixdarex.android.core.model.impl.Tag;
import com.ixdarex.android.core.response.BaseError;
import com.ixdarex.android.core.response.impl.GifsResponse;

import java.util.List;

public interface IApiClient {

    /** Pages of GIFs matching query; pos is "" for the first page, else the previous getNext(). */
    void search(String query, int limit, String pos, Callback<GifsResponse> callback);

    void trending(int limit, String pos, Callback<GifsResponse> callback);

    /** All tags when query is null or empty, else the tags whose search term contains it. */
    void tags(String query, int limit, Callback<List<Tag>> callback);

    /** Answers arrive on the main looper. */
    interface Callback<T> {
        void onSuccess(T result);

        void onFailure(BaseError error);
    }
}
