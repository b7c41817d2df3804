/*
 * Forwards every TextFilter call unchanged to a single DefaultTextFilter, so each holder enables
 * and filters exactly as that default does.
 */
package app.filter;

import app.keyboard.DefaultTextFilter;

import app.text.TextRange;

import java.util.List;

public class TextFilterHolder implements TextFilter {
    /**
     * Static, so all holders share one instance, created when the class loads.
     */
    public final static TextFilter DEFAULT = new DefaultTextFilter();

    @Override
    public boolean isEnabled() {
        return DEFAULT.isEnabled();
    }

    @Override
    public List<CharSequence> filter(CharSequence input, TextRange textRange) {
        return DEFAULT.filter(input, textRange);
    }
}
