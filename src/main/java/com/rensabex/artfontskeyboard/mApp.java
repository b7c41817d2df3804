/*
 * Runs when the process starts and builds the app-wide objects that other code reaches through
 * static fields and getters. These are the ad setup and an app-open ad manager, the twinkle and
 * snow effect views, the window, display and sensor handles, the network client and file
 * downloader, push notifications, a version-specific ApiHelper and the UserManager. Each of these
 * statics stays null until onCreate assigns it, and several steps depend on earlier ones: the ad
 * configuration comes before the ad manager, and the system services come before the
 * ParticleLayout. Opened push notifications are routed by NotificationHandler to a store page or
 * to the splash screen, based on a key in their data.
 */
package com.rensabex.artfontskeyboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import adunits.AdUnits;
import animation.AnimationSettings;
import base.Logging;

import com.rensabex.artfontskeyboard.allactivity.StartSplashActivity;
import com.rensabex.artfontskeyboard.allview.MySnowLayout;
import com.rensabex.artfontskeyboard.appreceivers.OverlayService;
import com.rensabex.artfontskeyboard.open.AppOpenManager;
import com.google.android.gms.ads.RequestConfiguration;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.ixdarex.android.core.network.ApiClient;
import com.ixdarex.android.core.network.ApiService;
import com.ixdarex.android.core.network.IApiClient;

import compat.ApiHelper;
import compat.ApiHelperHoneycomb;
import compat.ApiHelperIceCreamSandwich;
import compat.ApiHelperJellyBean;
import compat.ApiHelperKitKat;
import compat.ImageRequestBuilder;
import compat.ThemeInfo;

import com.albelio.PrefKeys;

import downloader.FileDownloader;

import app.twinkle.ParticleLayout;
import app.twinkle.TwinkleEffect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.multidex.MultiDexApplication;
import androidx.multidex.MultiDex;

import org.json.JSONObject;

import user.UserManager;

public class mApp extends MultiDexApplication {
    public static ParticleLayout orientationTracker;
    /**
     * Volatile, so the write in onCreate is seen by reads on other threads.
     */
    public static volatile Context appContext;
    public static SensorManager sensorManager;
    public static Display display;
    public static WindowManager windowManager;
    public static MySnowLayout snowLayout;
    public static AppOpenManager appOpenManager;
    public static TwinkleEffect snowConfig;
    private static UserManager userManager;
    private static SharedPreferences prefs;
    private static ApiHelper apiHelper;
    /**
     * Given the application context at index 0 in onCreate; getAppContext falls back to it.
     */
    private static List<Context> contexts = new ArrayList<>();

    /**
     * Checks the thresholds in ascending order and returns the first match: SDK 18 gives
     * ApiHelperJellyBean, SDK 21 gives ApiHelperKitKat, and 24 or higher gives ThemeInfo.
     */
    private static ApiHelper forSdkVersion(int i) {
        if (i < 11) {
            return new ImageRequestBuilder();
        }
        if (i < 14) {
            return new ApiHelperHoneycomb();
        }
        if (i < 16) {
            return new ApiHelperIceCreamSandwich();
        }
        if (i < 19) {
            return new ApiHelperJellyBean();
        }
        if (i < 24) {
            return new ApiHelperKitKat();
        }
        return new ThemeInfo();
    }

    public static ApiHelper getApiHelper() {
        return apiHelper;
    }

    /**
     * Ignores the context argument and returns the single instance made at the end of onCreate, or
     * null before that.
     */
    public static UserManager getUserManager(Context context) {
        return userManager;
    }

    /**
     * Both sources are set in onCreate; before it runs the list is empty, and get(0) throws
     * IndexOutOfBoundsException.
     */
    public static Context getAppContext() {
        if (appContext != null) {
            return appContext.getApplicationContext();
        }
        return contexts.get(0);
    }

    public static ParticleLayout getOrientationTracker() {
        return orientationTracker;
    }

    public static MySnowLayout getSnowLayout() {
        return snowLayout;
    }

    public static TwinkleEffect getSnowConfig() {
        return snowConfig;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files right after the base context is attached, before onCreate
        // uses classes that may live in them.
        MultiDex.install(this);
    }

    /**
     * Reads appContext, so it must run after onCreate assigns that field, which is why onCreate
     * calls it last.
     */
    public UserManager createUserManager() {
        return new UserManager(appContext);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w("msg"
                , "test");
        appContext = this;
        // Inserting at index 0 keeps the newest context first, where getAppContext reads it.
        contexts.add(0, this.getApplicationContext());

        //Set Test Device
        List<String> testDeviceIds = Arrays.asList();
        // The empty list marks no device as a test device, and the configuration is applied before
        // the app-open manager below is created.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds)
                        .build();
        MobileAds.setRequestConfiguration(configuration);

        //OpenAd

        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        // The open-ad unit comes from the AdOpen preference and falls back to the AOpen string
        // resource when that key has never been saved. The prefs field is assigned just above for
        // this reason.
        appOpenManager = new AppOpenManager(this, AdUnits.openAdUnit,
                prefs.getString("AdOpen",
                        getResources()
                                .getString(R.string.AOpen)),
                new AdRequest.Builder().build(), 1);

//          Snow Setup
        Bitmap snowflakeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.twinkle);
        // Built on a detached View and RelativeLayout made from the application context, using the
        // twinkle bitmap decoded just above.
        snowConfig = new TwinkleEffect(new View(getApplicationContext()),
                snowflakeBitmap, 600
                , 120, 80,
                new RelativeLayout(getApplicationContext()));
        new AnimationSettings(getApplicationContext());
        OverlayService.applySettings(getApplicationContext());

        //Snow Layout Setup
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The window manager, sensor manager and display are fetched first because the
        // ParticleLayout constructor takes all three.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // initialize the display object
        display = windowManager.getDefaultDisplay();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        orientationTracker = new ParticleLayout(getApplicationContext(), sensorManager, display, windowManager, "");
        snowLayout = new MySnowLayout(getApplicationContext());
        // Fully configured but left inactive by setActivated(false). The match-parent params make
        // it fill whatever parent it is later added to.
        snowLayout.initialize();
        snowLayout.setWholeAnimateTiming(3000000);
        snowLayout.setAnimateDuration(10000);
        snowLayout.setGenerateSnowTiming(200);
        snowLayout.setSnowSize(40, 1);
        snowLayout.setEnableRandomCurving(true);
        snowLayout.setEnableAlphaFade(true);
        snowLayout.setActivated(false);

        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        snowLayout.setLayoutParams(params);

        // Failures while setting up the Tenor client or FileDownloader are printed and swallowed,
        // so OneSignal and the steps after it still run.
        try {
            Logging.setDebugEnabled(true);
            MultiDex.install(this);
            ApiService.IBuilder<IApiClient> builder = new ApiService.Builder<IApiClient>(this, IApiClient.class);
            builder.apiKey("YOUR_TENOR_API_KEY");
            ApiClient.init(this, builder);

            // Shares the try block with ApiClient.init, so an exception there skips the downloader
            // setup as well.
            FileDownloader.init(getApplicationContext());
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // The first level controls logcat output and the second controls in-app alert dialogs, so
        // everything is logged and no alerts are shown.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        // The app id and the opened-notification handler are set before initWithContext starts the
        // SDK.
        OneSignal.setNotificationOpenedHandler(new NotificationHandler());
        OneSignal.initWithContext(this);
        // Chosen from the running device's SDK level through forSdkVersion.
        apiHelper = forSdkVersion(Build.VERSION.SDK_INT);

        userManager = createUserManager();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * An inner, non-static class, so it can call the Application's startActivity. Every launch
     * adds FLAG_ACTIVITY_NEW_TASK, which is required when starting an activity from a non-activity
     * context.
     */
    private class NotificationHandler implements OneSignal.OSNotificationOpenedHandler {
        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {
            OSNotificationAction.ActionType actionType = result.getAction().getType();
            JSONObject data = result.getNotification().getAdditionalData();
            String customKey;

            if (data != null) {
                // optString returns "none" when customkey is absent, the same value used when
                // there is no data at all, so both cases open the splash screen.
                customKey = data.optString("customkey", "none");
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            } else {
                customKey = "none";
            }

            if (actionType == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.getAction().getActionId());

            try {


                // The prefix match is case-sensitive: only Url and url count. A key such as URL-x
                // falls through, and because it does not start with none or None either, nothing
                // is launched.
                if (customKey.startsWith("Url") || customKey.startsWith("url")) {
                    // Takes the text after the last hyphen: Url-a.b.c gives a.b.c. With no hyphen,
                    // lastIndexOf returns -1, so the whole key is used.
                    String s = customKey.substring(customKey.lastIndexOf("-") + 1).trim();

                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + s);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(mApp.this.getApplicationContext(), "Please Install Google Play Store!", Toast.LENGTH_SHORT).show();

                    }
                } else if (customKey.startsWith("none") || customKey.startsWith("None")) {

                    Intent i = new Intent(mApp.this.getApplicationContext(), StartSplashActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            } catch (Exception e) {
                // Any other exception while routing the notification falls back to opening the
                // splash screen.
                Intent i = new Intent(mApp.this.getApplicationContext(), StartSplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
    }
}
