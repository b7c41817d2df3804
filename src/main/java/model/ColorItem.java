package model;

/**
 * One colour category of the theme catalogue (color_name, preview_img).
 */
public class ColorItem {

    private final String title;
    private final String previewUrl;

    public ColorItem(String title, String previewUrl) {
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
