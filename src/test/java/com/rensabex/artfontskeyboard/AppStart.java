package com.rensabex.artfontskeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.allactivity.StartSplashActivity;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as a phone would, under Robolectric: the content stand-in, mApp, then
 * StartSplashActivity and every activity that starts after it, each printed and drawn to
 * target/screens/. -Dstart.keyboard=on starts with KeypadKIME enabled and selected, as after the
 * user turned it on in system settings. Run with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The system's part: KeypadKIME in the enabled list and chosen as the default input method. */
    public static void enableKeyboard(Context context) {
        listKeyboard(context);
        selectKeyboard(context);
    }

    /** The system's part when the user turns KeypadKIME on in the system's keyboard settings. */
    public static void listKeyboard(Context context) {
        InputMethodInfo info = new InputMethodInfo(context.getPackageName(), KeypadKIME.class.getName(),
                "KeypadKIME", null);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
    }

    /** The system's part when the user picks KeypadKIME in the system's input method picker. */
    public static void selectKeyboard(Context context) {
        ComponentName ime = new ComponentName(context, KeypadKIME.class);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                ime.flattenToShortString());
    }

    /** The system's part on a phone with internet: its active network offers internet access. */
    public static void online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
    }

    /** The system's part on any phone: a default input method (the system keyboard) is set. */
    public static void systemKeyboard(Context context) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");
    }

    /** The system's part for any installed app: its package carries the signing certificate. */
    public static void signPackage(Context context) {
        PackageInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
    }

    /**
     * What the app's start stores (storage paths, the content address, the remote config), by the
     * start's own code: StartSplashActivity created as the launcher creates it, on a phone with internet.
     */
    public static void splash(Context context) {
        contentserver.ContentServer.start();
        signPackage(context);
        online(context);
        if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD) == null)
            systemKeyboard(context);
        StartSplashActivity splash = Robolectric.buildActivity(StartSplashActivity.class).create().get();
        settleUntil(() -> ReflectionHelpers.<Boolean>getField(splash, "isSetupDone"));
    }

    /** Runs the main looper for the given time while background work (HTTP, AsyncTask) ends. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
                // An AsyncTask still running gets up to half a second more, however slow the machine.
                ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
                for (int w = 0; w < 50 && pool.getActiveCount() > 0; w++)
                    Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Settles until the background work shows its result, at most about twenty seconds of real time. */
    public static void settleUntil(java.util.function.BooleanSupplier done) {
        for (int t = 0; t < 200 && !done.getAsBoolean(); t++)
            settle(1000);
    }

    /** Draws the activity's window into target/screens/NN-Name.png. */
    public static File screenshot(Activity activity, int index) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", index, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        contentserver.ContentServer.start();
        Context app = RuntimeEnvironment.getApplication();
        signPackage(app);
        systemKeyboard(app);
        online(app);
        if ("on".equals(System.getProperty("start.keyboard"))) {
            enableKeyboard(app);
        }
        Intent intent = new Intent(app, StartSplashActivity.class);
        for (int index = 1; intent != null && index <= 8; index++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controller.windowFocusChanged(true);
            settle(1500);
            System.out.println("Activity " + index + ": " + type.getName() + " -> "
                    + screenshot(controller.get(), index));
            if (controller.get() instanceof HomeActivity) {
                // the drawer, as the toolbar's menu button opens it; it slides as the window is drawn
                ((HomeActivity) controller.get()).drawer.openMenu();
                View window = controller.get().getWindow().getDecorView();
                Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                for (int i = 0; i < 10; i++) {
                    settle(100);
                    window.draw(new Canvas(frame));
                }
                System.out.println("Activity " + index + ": drawer open -> " + screenshot(controller.get(), ++index));
            }
            // the screen's own work (HTTP, tasks, timers) decides when, if ever, the next one starts
            intent = null;
            for (int wait = 0; wait < 50 && intent == null; wait++) {
                settle(100);
                Thread.sleep(100);
                intent = shadowOf((android.app.Application) app).getNextStartedActivity();
            }
        }
    }
}
