/*
 * Immutable holder of one category's title and preview image URL, both set in the constructor and
 * read through getters.
 */
package composingBuffer;

/**
 * One theme category of the catalogue (cat_name, preview_img).
 */
public class CategoryItem {

    private final String title;
    private final String previewUrl;

    public CategoryItem(String title, String previewUrl) {
        this.title = title;
        this.previewUrl = previewUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
}
