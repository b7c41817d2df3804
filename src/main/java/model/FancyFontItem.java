package model;

/**
 * One fancy font of fancy_list: its name, the URL of its character map, the URL of its thumbnail,
 * whether the map holds escaped unicode, and whether the thumbnail is shown in the list.
 */
public class FancyFontItem {

    public String name;
    public String fontUrl;
    public String thumbUrl;
    public boolean isUnicode;
    public boolean isThumbDisplay;

    public FancyFontItem(String name, String fontUrl, String thumbUrl, boolean isUnicode, boolean isThumbDisplay) {
        this.name = name;
        this.fontUrl = fontUrl;
        this.thumbUrl = thumbUrl;
        this.isUnicode = isUnicode;
        this.isThumbDisplay = isThumbDisplay;
    }
}
