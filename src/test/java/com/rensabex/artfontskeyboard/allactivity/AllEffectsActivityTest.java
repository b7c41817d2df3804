/*
 * Checks that picking an effect in AllEffectsActivity changes which particle effect a key touch
 * starts in KeypadKIME. Before each test, storage is granted, the external storage root is set,
 * and the splash setup runs so the stored paths exist. choose clicks a grid cell and waits for the
 * effect file. focusField builds or reuses the input method and starts input on a new field.
 * touchKey presses the first key and reads the name of the effect that press started.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.PrefKeys;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.AppKeyboardView;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class AllEffectsActivityTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's own preference file, read for effect_path and keyboard_effect_on.
     */
    static SharedPreferences prefs() {
        return app().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The content stand-in, the storage the user grants, the network and the paths the start screen stores. */
    @Before
    public void start() {
        // Granted before AppStart.splash, so the start screen's storage work runs as it does once
        // the user has allowed storage.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a phone, the app's external files lie under the external storage root
        ShadowEnvironment.setExternalStorageDirectory(app().getExternalFilesDir(null).toPath().getParent().getParent().getParent());
        // Returns once the splash activity's isSetupDone field reads true, or after its wait runs
        // out, so the paths the start stores are in place before the test body.
        AppStart.splash(app());
    }

    /**
     * Created by the first focusField and kept, so each later focus restarts input on the same
     * service after the effect setting has changed.
     */
    KeypadKIME ime;

    /** The system's part: a text field gets the focus and the keyboard shows (again). */
    void focusField() {
        if (ime == null) {
            ime = Robolectric.buildService(KeypadKIME.class).create().get();
            // Gives the service's soft input window a binder token, as the system does when it
            // binds an input method, so that showWindow can show it.
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
                    from(IBinder.class, new Binder()));
        }
        EditText field = new EditText(app());
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        // Replays the framework's start of input on a new field; the false argument makes it a
        // fresh start rather than a restart.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                from(InputConnection.class, ic), from(EditorInfo.class, info), from(boolean.class, false));
        ime.showWindow(true);
        // Lets the work posted by showing the window run before any key is touched.
        AppStart.settle(200);
    }

    /** Touches the first key; returns the first emitter name of the effect the touch started, "" if none. */
    String touchKey() {
        View root = ime.getWindow().getWindow().getDecorView();
        AppKeyboardView keys = root.findViewById(R.id.kbd_view);
        Keyboard.Key key = keys.getKeyboard().getKeys().get(0);
        long now = SystemClock.uptimeMillis();
        // Only a down event at the key's centre is sent, which is enough to start an effect; no up
        // event follows.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, key.x + key.width / 2f, key.y + key.height / 2f, 0);
        keys.dispatchTouchEvent(down);
        ViewGroup host = root.findViewById(R.id.kbd_effect);
        // An empty effect host means the keyboard attached no effect view, which is what the off
        // entry should leave.
        if (host.getChildCount() == 0)
            return "";
        Array<ParticleEffectPool.PooledEffect> active = ReflectionHelpers.getField(
                ReflectionHelpers.getField(host.getChildAt(0), "particleListener"), "activeEffects");
        // peek gives the most recently added effect; its first emitter's name, for example "snow",
        // identifies which effect file was loaded.
        return active.size == 0 ? "" : active.peek().getEmitters().first().getName();
    }

    /** Runs the main looper until the condition holds (10 s at most): list loads and downloads. */
    static void until(Callable<Boolean> condition) throws Exception {
        // At most 100 rounds of 100 ms of looper time; the condition is tested before each round,
        // so a true condition ends the wait at once.
        for (int i = 0; i < 100 && !condition.call(); i++)
            AppStart.settle(100);
    }

    void choose(RecyclerView grid, int position, final String folder) throws Exception {
        // The grid must already be measured and laid out, or findViewHolderForAdapterPosition
        // finds no holder for the position.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_image).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                // A null folder, used for the off entry, ends the wait at once. Otherwise it waits
                // until effect_path holds folder + ".p", for example snow.p for position 2.
                return folder == null || new File(prefs().getString("effect_path", ""), folder + ".p").exists();
            }
        });
        AppStart.settle(300);
    }

    @Test
    public void choosingAnEffectChangesWhatTheKeyboardTouchRuns() throws Exception {
        AllEffectsActivity screen = Robolectric.buildActivity(AllEffectsActivity.class,
                new Intent().putExtra("ifFromKbd", false)).setup().get();
        final RecyclerView grid = screen.findViewById(R.id.gv_effects);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the list loaded in the background to reach its three entries.
                return grid.getAdapter().getItemCount() == 3;
            }
        });
        // the off entry, then the server's Bubble and Snow
        assertEquals(3, grid.getAdapter().getItemCount());
        // Lays the grid out at a fixed 1080 by 1920 so that the view holders for positions 0 to 2
        // exist.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

        choose(grid, 2, "snow");
        // Choosing a real effect must also switch keyboard_effect_on to true.
        assertTrue(prefs().getBoolean("keyboard_effect_on", false));
        // Focus is taken again after each choice, so the keyboard starts input with the setting as
        // it now stands.
        focusField();
        assertEquals("snow", touchKey());

        choose(grid, 1, "bubble");
        focusField();
        assertEquals("bubble", touchKey());

        // the off entry: no effect host, the touch only types
        choose(grid, 0, null);
        focusField();
        assertEquals("", touchKey());
    }
}
