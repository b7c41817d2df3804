package model;

/**
 * One emoji art pack of the online list (emojiart_name, emojiart_preview_image,
 * emojiart_big_preview, emojiart_zip, is_show). is_show holds the price tier ("free" or a coin
 * count).
 */
public class EmojiArtItem {

    private final String name;
    private final String previewUrl;
    private final String bigPreviewUrl;
    private final String downloadUrl;
    private final String price;

    public EmojiArtItem(String name, String previewUrl, String bigPreviewUrl, String downloadUrl, String price) {
        this.name = name;
        this.previewUrl = previewUrl;
        this.bigPreviewUrl = bigPreviewUrl;
        this.downloadUrl = downloadUrl;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    /** The pack name, which is also the name of its folder once extracted. */
    public String getFileName() {
        return name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getPackName() {
        return price;
    }
}
