package logging;

import android.util.Log;

/** Logs a caught failure with its stack trace, under the app's log tag. */
public class ErrorLog {

    public static final String TAG = "ArtFontsKeyboard";

    public static void log(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
