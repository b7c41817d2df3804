package util.thread;

import java.util.Locale;

/**
 * Formats the thread names NamedRunnable gives its threads, the same way in every device locale.
 */
final class Strings {
    private Strings() {
    }

    static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
