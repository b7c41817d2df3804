// Stand-in for OneSignal push: com.onesignal.OneSignal. No push service is reached; the
// notification-opened handler is kept so a notification open can be handed to it.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OneSignal {
    public enum LOG_LEVEL {
        NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    static LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    static String appId;
    static Context appContext;
    static OSNotificationOpenedHandler notificationOpenedHandler;

    private OneSignal() {
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
        visualLogLevel = visualLevel;
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Delivers a notification open to the registered handler on the main looper, as the SDK does
     * when the user taps a notification. Nothing in the app calls this; no push ever arrives.
     */
    public static void handleNotificationOpen(final OSNotificationOpenedResult result) {
        final OSNotificationOpenedHandler handler = notificationOpenedHandler;
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.notificationOpened(result);
            }
        });
    }
}
