package model;

/**
 * One entry of the theme search suggestions: a theme or category name.
 */
public class SuggestionItem {

    private final String name;

    public SuggestionItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
