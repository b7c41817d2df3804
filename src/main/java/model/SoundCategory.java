package model;

/**
 * One tab of a CreateThemeActivity option strip: the title shown in the tab and the key
 * ("from_bg", "from_font", ...) that tells which settings page belongs to it.
 */
public class SoundCategory {

    private final String name;
    private final String key;

    public SoundCategory(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
