package item;

import com.ixdarex.android.core.model.impl.Result;
import com.ixdarex.android.core.widget.adapter.AbstractRVItem;

/**
 * A GIF search result as a list item of the GIF adapters: its view type, the result and the
 * result's index within the response it came in.
 */
public class GifItem extends AbstractRVItem {

    private final Result data;
    private int relativePosition;

    public GifItem(int type, Result data) {
        super(type, data.getId());
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setRelativePosition(int relativePosition) {
        this.relativePosition = relativePosition;
    }
}
