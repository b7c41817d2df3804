// Stand-in for the density helper of MagicIndicator (an unserved tab indicator library): dp to pixels.
package qd;

import android.content.Context;

public class DensityUtils {
    public static int dipToPx(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
