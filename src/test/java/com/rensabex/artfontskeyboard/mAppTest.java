/*
 * Feeds OneSignal notification-open events into the app and checks which activity the app's
 * handler starts, based on the notification's customkey field. A value of url- or Url- followed by
 * a package opens that package's Play Store page in a new task. The value none, a missing key or
 * missing data open StartSplashActivity, and promo starts nothing.
 */
package com.rensabex.artfontskeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.rensabex.artfontskeyboard.allactivity.StartSplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class mAppTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the opened result from data, using null data when data is null. It then idles the
     * main looper so the handler can start its activity, and returns the next started intent or
     * null.
     */
    Intent open(String data) throws Exception {
        OneSignal.handleNotificationOpen(new OSNotificationOpenedResult(
                new OSNotification(data == null ? null : new JSONObject(data)),
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTappedPushOpensTheStorePageOrTheSplashByItsCustomkey() throws Exception {
        Intent store = open("{\"customkey\":\"url-com.example.other\"}");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.other", store.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.two",
                open("{\"customkey\":\"Url-com.example.two\"}").getDataString());

        String splash = StartSplashActivity.class.getName();
        assertEquals(splash, open("{\"customkey\":\"none\"}").getComponent().getClassName());
        assertEquals(splash, open("{\"other\":\"x\"}").getComponent().getClassName());
        assertEquals(splash, open(null).getComponent().getClassName());
        assertNull(open("{\"customkey\":\"promo\"}"));
    }
}
