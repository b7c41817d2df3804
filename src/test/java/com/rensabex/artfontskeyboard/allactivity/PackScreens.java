package com.rensabex.artfontskeyboard.allactivity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/**
 * The host's network (with internet) and the state the splash screen leaves (storage paths, server
 * base, granted storage permissions), then Home's pack grids.
 */
public final class PackScreens {

    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.splash(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return app;
    }

    public static void setCoins(int coins) {
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit().putInt("MyCoin", coins).commit();
    }

    /** Opens Home, taps a bottom tab and taps the card at position in that tab's grid. */
    public static Intent openPack(int tabIcon, final int gridId, final int position) {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(tabIcon).performClick();
        settleUntil(() -> home.findViewById(gridId) != null
                && ((RecyclerView) home.findViewById(gridId)).findViewHolderForAdapterPosition(position) != null);
        RecyclerView grid = home.findViewById(gridId);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mView).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper until done holds (at most 20 s of real time), while the server answers
     * and downloads end on other threads.
     */
    public static void settleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Waits until the download button shows text. */
    public static void settleUntilButton(final TextView button, final String text) {
        settleUntil(() -> text.equals(button.getText().toString()));
    }
}
