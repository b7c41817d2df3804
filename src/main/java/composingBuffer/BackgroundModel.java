package composingBuffer;

/**
 * One static keyboard background of a category (bg_name, bg_thumb, bg, cat_name). The paths are
 * relative to the server base URL.
 */
public class BackgroundModel {

    private final String fileName;
    private final String thumbPath;
    private final String imagePath;
    private final String category;

    public BackgroundModel(String fileName, String thumbPath, String imagePath, String category) {
        this.fileName = fileName;
        this.thumbPath = thumbPath;
        this.imagePath = imagePath;
        this.category = category;
    }

    public String getFileName() {
        return fileName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
