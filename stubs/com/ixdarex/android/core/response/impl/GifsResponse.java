// Stand-in for the GIF page answer (com.ixdarex.android.core.response.impl.GifsResponse) of an
// unserved GIF search library: the results of one page and the position of the next.
package com.ixdarex.android.core.response.impl;

import com.ixdarex.android.core.model.impl.Result;

import java.util.ArrayList;
import java.util.List;

public class GifsResponse {
    private final List<Result> results;
    private final String next;

    public GifsResponse(List<Result> results, String next) {
        this.results = results == null ? new ArrayList<Result>() : results;
        this.next = next == null ? "" : next;
    }

    public List<Result> getResults() {
        return results;
    }

    public String getNext() {
        return next;
    }
}
