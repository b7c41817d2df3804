/*
 * Creates g_2 instances through the static factory a; the constructor keeps none of its three
 * arguments.
 */
package a6;

import androidx.annotation.RecentlyNonNull;

public final class g_2 {

    private g_2(int number, String text, long value) {
    }

    @RecentlyNonNull
    public static g_2 a(int number, @RecentlyNonNull String text, long value) {
        return new g_2(number, text, value);
    }
}
