// Stand-in for the licence checker: license.LicenseChecker. No licence server is reached and no key
// exists, so every check refuses.
package license;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LicenseChecker {
    private LicenseChecker() {
    }

    public static boolean isValid(Context context) {
        return false;
    }

    /**
     * Answers "not licensed" asynchronously on the main looper, like a check that went to a server.
     */
    public static void check(Context context, final LicenseCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(false);
            }
        });
    }
}
