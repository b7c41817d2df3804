package model;

/**
 * One animated keyboard background (live_preview, live_name, live_small_bg, live_big_bg). The
 * paths are relative to the server base URL.
 */
public class GifBackgroundItem {

    private final String gifPath;
    private final String name;
    private final String smallPreviewPath;
    private final String bigPreviewPath;

    public GifBackgroundItem(String gifPath, String name, String smallPreviewPath, String bigPreviewPath) {
        this.gifPath = gifPath;
        this.name = name;
        this.smallPreviewPath = smallPreviewPath;
        this.bigPreviewPath = bigPreviewPath;
    }

    public String getGifPath() {
        return gifPath;
    }

    public String getName() {
        return name;
    }

    public String getSmallPreviewPath() {
        return smallPreviewPath;
    }

    public String getBigPreviewPath() {
        return bigPreviewPath;
    }
}
