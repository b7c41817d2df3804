// Stand-in for the GIF result model (com.ixdarex.android.core.model.impl.Result) of an unserved GIF
// search library: one GIF of a search or trending answer (fields per /tmp/plan/gifapi.md).
package com.ixdarex.android.core.model.impl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Result implements Serializable {
    private final String id;
    private final String title;
    private final List<String> tags;
    private final String url;
    private final String previewUrl;
    private final int width;
    private final int height;

    public Result(String id, String title, List<String> tags, String url, String previewUrl, int width, int height) {
        this.id = id;
        this.title = title;
        this.tags = tags;
        this.url = url;
        this.previewUrl = previewUrl;
        this.width = width;
        this.height = height;
    }

    public static Result fromJson(JSONObject o) {
        List<String> tags = new ArrayList<>();
        JSONArray arr = o.optJSONArray("tags");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            tags.add(arr.optString(i));
        }
        String url = o.optString("url", "");
        return new Result(o.optString("id", url), o.optString("title", ""), tags, url,
                o.optString("preview", url), o.optInt("width", 0), o.optInt("height", 0));
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTags() {
        return tags;
    }

    /** The full GIF. */
    public String getUrl() {
        return url;
    }

    /** The small GIF for grid cells. */
    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** width / height, or 1 when either is unknown. */
    public float getAspectRatio() {
        return width > 0 && height > 0 ? (float) width / height : 1f;
    }
}
