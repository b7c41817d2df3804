/*
 * Immutable holder of one effect's id, name, preview URL and download URL, each set once by the
 * constructor.
 */
package model;

/**
 * One downloadable key-press effect (eff_id, eff_name, eff_preview, eff_zippath).
 */
public class EffectItem {

    private final String id;
    private final String name;
    private final String previewUrl;
    private final String downloadUrl;

    public EffectItem(String id, String name, String previewUrl, String downloadUrl) {
        this.id = id;
        this.name = name;
        this.previewUrl = previewUrl;
        this.downloadUrl = downloadUrl;
    }

    public String getName() {
        return name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    /**
     * Same value as getPreviewUrl: the effect keeps no separate thumbnail.
     */
    public String getThumbUrl() {
        return previewUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Same value as getDownloadUrl.
     */
    public String getZipUrl() {
        return downloadUrl;
    }
}
