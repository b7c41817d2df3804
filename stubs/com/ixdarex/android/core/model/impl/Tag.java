// Stand-in for the GIF tag model (com.ixdarex.android.core.model.impl.Tag) of an unserved GIF search
// library: one entry of the tag list (fields per /tmp/plan/gifapi.md).
package com.ixdarex.android.core.model.impl;

import org.json.JSONObject;

import java.io.Serializable;

public class Tag implements Serializable {
    private final String searchTerm;
    private final String name;
    private final String image;

    public Tag(String searchTerm, String name, String image) {
        this.searchTerm = searchTerm;
        this.name = name;
        this.image = image;
    }

    public static Tag fromJson(JSONObject o) {
        String term = o.optString("searchterm", "");
        return new Tag(term, o.optString("name", term), o.optString("image", ""));
    }

    /** What a tap on the tag searches for. */
    public String getSearchTerm() {
        return searchTerm;
    }

    /** The label shown for the tag. */
    public String getName() {
        return name;
    }

    /** Preview GIF URL. */
    public String getImage() {
        return image;
    }
}
