package composingBuffer;

/**
 * One keyboard font of the font lists: its name (also the file name under the app's font
 * folder), its style ("online" for a downloadable font, "system" for one read from a path), a
 * preview image URL and the font file URL.
 */
public class FontItem {

    private final String fileName;
    private final String style;
    private final String previewUrl;
    private final String url;

    public FontItem(String fileName, String style, String previewUrl, String url) {
        this.fileName = fileName;
        this.style = style;
        this.previewUrl = previewUrl;
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getStyle() {
        return style;
    }

    public String getType() {
        return style;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getUrl() {
        return url;
    }
}
