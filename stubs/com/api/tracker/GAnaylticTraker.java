// Stand-in for the analytics tracker com.api.tracker.GAnaylticTraker: tracks nothing and sends
// nothing.
package com.api.tracker;

import android.content.Context;

public class GAnaylticTraker {
    /**
     * Nothing is computed or reported; the answer is always empty.
     */
    public String gmacAnaylticTracker(Context context, String value) {
        return "";
    }
}
