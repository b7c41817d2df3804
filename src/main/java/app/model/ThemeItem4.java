/*
 * Holds one downloadable key set as four strings, set once by the constructor: its name, preview
 * image URL, archive URL and category.
 */
package app.model;

/**
 * One downloadable key set (key_name, key_preview, key_zip, cat_name).
 */
public class ThemeItem4 {

    public String name;
    public String previewUrl;
    public String url;
    public String category;

    public ThemeItem4(String name, String previewUrl, String url, String category) {
        this.name = name;
        this.previewUrl = previewUrl;
        this.url = url;
        this.category = category;
    }
}
