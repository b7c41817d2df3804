package model;

/**
 * One tab of the GIF search screen, named from the gif_categories array.
 */
public class GifCategory {

    public String name;

    public GifCategory(String name) {
        this.name = name;
    }
}
