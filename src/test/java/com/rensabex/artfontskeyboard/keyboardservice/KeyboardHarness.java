package com.rensabex.artfontskeyboard.keyboardservice;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.AppKeyboardView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.common.KeyboardSettings;
import dictionary.DictionaryManager;
import wordstore.WeightedWord;
import wordstore.WordDatabase;
import wordstore.WordEntry;

/**
 * Plays the system's part for the keyboard tests: binds KeypadKIME to a text field, shows its
 * input view and touches its keys.
 */
public class KeyboardHarness {

    public final KeypadKIME ime;
    public final EditText field;

    public KeyboardHarness(int inputType) {
        // The touch hand-over flags are static: a long press or swipe another test left unreleased
        // in this JVM would eat this test's first key.
        KeyboardSettings.longPressConsumed = false;
        KeyboardSettings.vibrationOn = false;
        KeyboardSettings.selectedFilePath = "";
        field = new EditText(app());
        field.setInputType(inputType);
        ime = Robolectric.buildService(KeypadKIME.class).create().get();
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
                from(IBinder.class, new Binder()));
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                from(InputConnection.class, ic), from(EditorInfo.class, info), from(boolean.class, false));
        ime.showWindow(true);
        idle(100);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void pref(String key, boolean value) {
        app().getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit().putBoolean(key, value).commit();
    }

    /** A few lines of words.txt in the dictionary, as HomeActivity stores them. */
    public static void words(String... lines) {
        DictionaryManager dictionary = new DictionaryManager(app());
        HashMap<String, WordEntry> entries = new HashMap<String, WordEntry>();
        for (String line : lines) {
            String[] t = line.split(" ");
            dictionary.addWord(t[0]);
            ArrayList<WeightedWord> next = new ArrayList<WeightedWord>();
            for (int i = 1; i < t.length; i++)
                next.add(new WeightedWord(t[i], 5));
            entries.put(t[0], new WordEntry(t[0], next));
        }
        new WordDatabase(app(), "en").saveAll(entries);
    }

    /** The phone is online, with the content stand-in at the content address the app's start stores. */
    public static void online() {
        AppStart.splash(app());
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public AppKeyboardView view() {
        return ime.keyboardView;
    }

    public View find(int id) {
        return ime.inputView.findViewById(id);
    }

    public String text() {
        return field.getText().toString();
    }

    /** Draws the keys into a bitmap, as the screen does before a finger can reach them. */
    public Bitmap draw() {
        View v = ime.keyboardView;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    public Keyboard.Key key(int code) {
        for (Keyboard.Key k : ime.keyboardView.getKeyboard().getKeys())
            if (k.codes[0] == code)
                return k;
        return null;
    }

    void touch(int action, Keyboard.Key k, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, k.x + k.width / 2f, k.y + k.height / 2f, 0);
        ime.keyboardView.dispatchTouchEvent(e);
        e.recycle();
        idle(20);
    }

    /** A tap (or, held for holdMs, a long press) on the key sending code. */
    public void press(int code, long holdMs) {
        draw();
        Keyboard.Key k = key(code);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, k, down);
        idle(holdMs);
        touch(MotionEvent.ACTION_UP, k, down);
        idle(100);
    }

    public void tap(int code) {
        press(code, 0);
    }

    public void type(String text) {
        for (char c : text.toCharArray())
            tap(c);
    }

    /** One finger down on the first key, across the others, up on the last. */
    public void swipe(String keys) {
        draw();
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, key(keys.charAt(0)), down);
        for (char c : keys.toCharArray())
            touch(MotionEvent.ACTION_MOVE, key(c), down);
        touch(MotionEvent.ACTION_UP, key(keys.charAt(keys.length() - 1)), down);
        idle(100);
    }

    public List<TextView> suggestionViews() {
        LinearLayout words = (LinearLayout) find(R.id.kbd_suggestions);
        List<TextView> out = new ArrayList<TextView>();
        for (int i = 0; i < words.getChildCount(); i++)
            out.add((TextView) words.getChildAt(i));
        return out;
    }

    /** The words in the suggestion strip. */
    public List<String> strip() {
        List<String> out = new ArrayList<String>();
        for (TextView view : suggestionViews())
            out.add(view.getText().toString());
        return out;
    }
}
