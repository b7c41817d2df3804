// Stand-in for the UI helper (com.ixdarex.android.core.util.AbstractUIUtils) of an unserved GIF search
// library: dp to pixels for the context's display.
package com.ixdarex.android.core.util;

import android.content.Context;

public abstract class AbstractUIUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
