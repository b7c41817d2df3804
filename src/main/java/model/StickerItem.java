package model;

/**
 * One sticker pack of the online list (stk_name, stk_preview_image, stk_big_preview, stk_zip,
 * total_stk, is_show). is_show holds the price tier ("free" or a coin count).
 */
public class StickerItem {

    private final String name;
    private final String previewUrl;
    private final String bigPreviewUrl;
    private final String downloadUrl;
    private final String totalStickers;
    private final String price;

    public StickerItem(String name, String previewUrl, String bigPreviewUrl, String downloadUrl, String totalStickers, String price) {
        this.name = name;
        this.previewUrl = previewUrl;
        this.bigPreviewUrl = bigPreviewUrl;
        this.downloadUrl = downloadUrl;
        this.totalStickers = totalStickers;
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

    /** The large preview image. */
    public String getPath() {
        return bigPreviewUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getIsReward() {
        return price;
    }
}
