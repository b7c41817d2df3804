// Stand-in for the list item base (com.ixdarex.android.core.widget.adapter.AbstractRVItem) of an
// unserved GIF search library: an item with a view type and a stable id.
package com.ixdarex.android.core.widget.adapter;

public abstract class AbstractRVItem {
    private final int type;
    private final String id;

    public AbstractRVItem(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
