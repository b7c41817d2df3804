/*
 * Callback that receives two non-null strings in one call.
 */
package app.events;

import androidx.annotation.RecentlyNonNull;

public interface StringPairCallback {
    void accept(@RecentlyNonNull String firstValue, @RecentlyNonNull String secondValue);
}
