package model;

/**
 * One option cell of a CreateThemeActivity settings page: its icon, its key ("text_color",
 * "key_height", ...) and the index of the cell whose key picks the controls it shows.
 */
public class ThemeItem3 {

    private final int iconResId;
    private final String key;
    private final int index;

    public ThemeItem3(int iconResId, String key, int index) {
        this.iconResId = iconResId;
        this.key = key;
        this.index = index;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return key;
    }

    public String getPath() {
        return key;
    }

    public int getIndex() {
        return index;
    }

    public int getLinkedIndex() {
        return index;
    }

    public int getPosition() {
        return index;
    }
}
