package app.filter;

import app.text.TextRange;

import java.util.List;

/**
 * Allows to filter text items.
 */
public interface TextFilter {
    boolean isEnabled();
    /**
     * Produces text items from input for the given textRange.
     */
    List<CharSequence> filter(CharSequence input, TextRange textRange);
}
