package util;

import android.util.Log;

import base.Logging;

/** Debug messages, written while base.Logging's switch is on. */
public class Logger {

    public static void log(String message) {
        if (Logging.isDebugEnabled()) {
            Log.d("ArtFontsKeyboard", message);
        }
    }
}
