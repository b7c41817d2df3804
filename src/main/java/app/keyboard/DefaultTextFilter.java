package app.keyboard;

import app.filter.TextFilter;
import app.text.TextRange;

import java.util.ArrayList;
import java.util.List;

/** The filter in use when no other is set: it gives the input's text inside the range unchanged. */
public class DefaultTextFilter implements TextFilter {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public List<CharSequence> filter(CharSequence input, TextRange textRange) {
        List<CharSequence> items = new ArrayList<CharSequence>();
        items.add(textRange == null ? input : input.subSequence(textRange.start, textRange.end));
        return items;
    }
}
