package model;

/**
 * One GIF sticker pack of the online list (gif_name, gif_preview_image, gif_big_preview, gif_zip,
 * total_gif, is_show). is_show holds the pack's price tier ("free" or a coin count).
 */
public class GifItem {

    private final String name;
    private final String previewUrl;
    private final String bigPreviewUrl;
    private final String zipUrl;
    private final String totalGif;
    private final String tier;

    public GifItem(String name, String previewUrl, String bigPreviewUrl, String zipUrl, String totalGif, String tier) {
        this.name = name;
        this.previewUrl = previewUrl;
        this.bigPreviewUrl = bigPreviewUrl;
        this.zipUrl = zipUrl;
        this.totalGif = totalGif;
        this.tier = tier;
    }

    /** The pack name, which is also the name of its folder once extracted. */
    public String getFileName() {
        return name;
    }

    public String getPackName() {
        return name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getDownloadUrl() {
        return zipUrl;
    }

    public String getCoins() {
        return tier;
    }

    public String getTier() {
        return tier;
    }
}
