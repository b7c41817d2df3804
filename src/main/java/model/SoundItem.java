package model;

/**
 * One downloadable key sound, sparkle or animation: its name, preview image URL and file URL.
 * The adapters read the preview and the file under several getter names.
 */
public class SoundItem {

    private final String name;
    private final String previewUrl;
    private final String fileUrl;

    public SoundItem(String name, String previewUrl, String fileUrl) {
        this.name = name;
        this.previewUrl = previewUrl;
        this.fileUrl = fileUrl;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return previewUrl;
    }

    public String getImageUrl() {
        return previewUrl;
    }

    public String getThumbUrl() {
        return previewUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getPath() {
        return fileUrl;
    }

    public String getUrl() {
        return fileUrl;
    }

    public String getZipUrl() {
        return fileUrl;
    }
}
