package base;

/** The app's debug-logging switch; util.Logger writes only while it is on. */
public class Logging {

    static volatile boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
