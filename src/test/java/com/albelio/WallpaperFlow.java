package com.albelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Test support for the wallpaper screens: the state the app's start leaves, and moving from screen to screen. */
public class WallpaperFlow {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences(PrefKeys.PREFS_NAME, 0);
    }

    /** The content stand-in, the phone online, the permissions the user grants, the paths the start screen stores. */
    public static void startApp() {
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // Each test has its own storage folders, but the file provider keeps the first ones it read.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        AppStart.splash(app());
    }

    /** Home's wallpaper shortcut; returns the catalogue once the server's categories are shown. */
    public static WallpaperActivity openCatalogue() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(app()).clearNextStartedActivities();
        home.findViewById(R.id.tabbar_wall_iv).performClick();
        final WallpaperActivity catalogue = next(WallpaperActivity.class);
        final RecyclerView list = catalogue.findViewById(R.id.themes);
        settleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        return catalogue;
    }

    /** Taps the catalogue's card at position and returns the screen it opens. */
    public static <T extends Activity> T openCategory(int position, Class<T> type) throws Exception {
        item((RecyclerView) openCatalogue().findViewById(R.id.themes), position).performClick();
        return next(type);
    }

    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static View item(RecyclerView list, int position) {
        AppStart.settle(200);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper until done holds (and the callbacks posted with it have run). */
    public static void settleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            AppStart.settle(100);
        }
        AppStart.settle(300);
        assertEquals(true, done.call());
    }

    public static Callable<Boolean> exists(final File file) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return file.exists();
            }
        };
    }

    /** What the image loader was asked to load into view. */
    public static Object loaded(ImageView view) {
        return ReflectionHelpers.getField(view.getTag(R.id.glide_custom_view_target_tag), "model");
    }

    /** A file as the content stand-in serves it. */
    public static byte[] served(String path) throws Exception {
        return Files.readAllBytes(new File("stubs/contentserver/data", path).toPath());
    }

    public static byte[] read(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The intent inside the chooser the screen opened last. */
    public static Intent chosen() {
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
