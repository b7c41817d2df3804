package item;

import com.ixdarex.android.core.model.impl.Tag;
import com.ixdarex.android.core.widget.adapter.AbstractRVItem;

/**
 * A GIF tag as a list item of the tag adapters.
 */
public class TagItem extends AbstractRVItem {

    private final Tag value;

    public TagItem(int type, Tag value) {
        super(type, value.getSearchTerm());
        this.value = value;
    }

    public Tag getValue() {
        return value;
    }
}
