/*
 * Exercises KeypadKIME end to end through KeyboardHarness. Each test binds the service to an
 * EditText of a given input type, then taps, holds or swipes keys and checks the field text, the
 * suggestion strip or the started activity. Preferences written with pref before a harness is
 * built decide how the service starts, so tests build a new harness after each change. The
 * language, sound and home screens run as Robolectric activities to store the choices the keyboard
 * then reads. Contacts answers every contacts query with one name, so HomeActivity's contact read
 * completes.
 */
package com.rensabex.artfontskeyboard.keyboardservice;

import static com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness.app;
import static com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness.idle;
import static com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness.pref;
import static com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.QueryProvider;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.AllLanguagesActivity;
import com.rensabex.artfontskeyboard.allactivity.AllSoundsActivity;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.allactivity.SelectLanguageDialogActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.adapter.ThemeAdapter;
import app.adapter.ThemeListAdapter;
import app.common.KeyboardSettings;
import app.config.StoragePaths;
import dictionary.DictionaryManager;

@RunWith(RobolectricTestRunner.class)
public class KeypadKIMETest {

    /** The phone's contacts, one name. */
    public static class Contacts extends QueryProvider {
        /**
         * Ignores the uri, projection, selection and order: every query returns the same single
         * row.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            cursor.addRow(new Object[]{"Johanna Smith"});
            return cursor;
        }
    }

    @Test
    public void typesLettersShiftDeleteEnterSymbolsAndNumberRow() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Trace: shift and "hello,x" give "Hello,x", and delete drops the x. Then a space, shift
        // and "world " give "World ". -6002, "42", -6003 and done follow, producing "Hello, World
        // 42\n".
        kb.tap(Keyboard.KEYCODE_SHIFT);
        kb.type("hello,x");
        kb.tap(Keyboard.KEYCODE_DELETE);
        kb.tap(' ');
        kb.tap(Keyboard.KEYCODE_SHIFT);
        kb.type("world ");
        kb.tap(-6002);
        kb.type("42");
        kb.tap(-6003);
        kb.tap(Keyboard.KEYCODE_DONE);
        assertEquals("Hello, World 42\n", kb.text());
        // After the -6003 tap the current layout again contains a 'q' key.
        assertNotNull(kb.key('q'));

        // With keynumber_on, a new harness lets "1" be tapped straight after "a", without the
        // -6002 key.
        pref("keynumber_on", true);
        kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.type("a1");
        assertEquals("a1", kb.text());

        // a phone field gets the number pad, all of it inside the keyboard's height
        kb = new KeyboardHarness(InputType.TYPE_CLASS_PHONE);
        kb.draw();
        Keyboard.Key symbols = kb.key(-6002);
        // The key's bottom edge, y plus height, must fit inside the view's height.
        assertTrue(symbols.y + symbols.height <= kb.view().getHeight());
        kb.type("12/3+4");
        assertEquals("12/3+4", kb.text());
    }

    @Test
    public void shiftIsOneLetterTwiceIsCapsLockAndSentencesStartCapital() {
        // With capsEnable off, no automatic capital mixes in. One shift capitalizes only "a". Two
        // shifts lock caps for "cd". Another shift releases it, so "e" stays small, giving
        // "AbCDe".
        pref("capsEnable", false);
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.tap(Keyboard.KEYCODE_SHIFT);
        kb.type("ab");
        kb.tap(Keyboard.KEYCODE_SHIFT);
        kb.tap(Keyboard.KEYCODE_SHIFT);
        kb.type("cd");
        kb.tap(Keyboard.KEYCODE_SHIFT);
        kb.type("e");
        assertEquals("AbCDe", kb.text());

        pref("capsEnable", true);
        kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // With capsEnable and the sentence flag, the first letter and the letter after ". " are
        // capitalized.
        kb.type("a. b");
        assertEquals("A. B", kb.text());
    }

    @Test
    public void longPressOffersAlternatesAndSpaceOpensLanguages() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // Holding 'e' for 1000 ms opens the alternates popup held in KeyboardSettings.emojiPopup;
        // its buttonb commits "é".
        kb.press('e', 1000);
        ((Button) KeyboardSettings.emojiPopup.getContentView().findViewById(R.id.buttonb)).performClick();
        assertEquals("é", kb.text());

        // A 1000 ms hold on space starts SelectLanguageDialogActivity.
        kb.press(' ', 1000);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(SelectLanguageDialogActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aChosenLanguageShowsItsLayout() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        AllLanguagesActivity languages = Robolectric.buildActivity(AllLanguagesActivity.class).setup().get();
        ListView list = (ListView) languages.findViewById(R.id.languageList);
        int russian = languages.allLanguages.indexOf("русский (Russian)");
        list.getAdapter().getView(russian, null, list).findViewById(R.id.rl_lang).performClick();

        kb.press(' ', 1000);
        // Builds the dialog from the intent the long press started, so it gets the same extras.
        Robolectric.buildActivity(SelectLanguageDialogActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int position = KeyboardSettings.selectedLanguages.indexOf("русский (Russian)");
        dialog.getListView().performItemClick(null, position, position);
        idle(100);
        // A 'й' key present and no 'q' key shows that the Russian layout replaced the English one.
        assertNotNull(kb.key('й'));
        assertNull(kb.key('q'));
    }

    @Test
    public void keySoundAndVibrationFollowTheChoice() {
        // Online, so AllSoundsActivity can load its list from the content server. The loop waits
        // up to 100 settles of 200 for at least two items.
        KeyboardHarness.online();
        ActivityController<AllSoundsActivity> sounds = Robolectric.buildActivity(AllSoundsActivity.class).setup();
        RecyclerView list = (RecyclerView) sounds.get().findViewById(R.id.rv_sounds);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++)
            AppStart.settle(200);
        // Measuring and laying out at 480x800 by hand makes the RecyclerView bind holders for
        // positions 0 and 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Choosing item 1 makes the next harness play R.raw.default_sound on a tap and vibrate for
        // 20 ms.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image).performClick();

        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.tap('a');
        assertTrue(shadowOf(kb.ime.soundPool).wasResourcePlayed(R.raw.default_sound));
        assertEquals(20, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Item 0 leaves the next service with no SoundPool. vibEnable off leaves the vibrator at 0
        // ms.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        pref("vibEnable", false);
        kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // The vibrator shadow belongs to the application and still holds the earlier 20 ms, so it
        // is reset after the new harness is built.
        shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).reset();
        kb.tap('a');
        assertNull(kb.ime.soundPool);
        assertEquals(0, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void menuShowsTheThemesInPlaceOfTheKeys() {
        new StoragePaths(app());
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // The menu hides kbd_main and fills the theme and DIY lists; settling for 1000 lets that
        // loading finish.
        kb.find(R.id.kbd_ic_menu).performClick();
        AppStart.settle(1000);
        assertEquals(View.GONE, kb.find(R.id.kbd_main).getVisibility());
        assertTrue(((RecyclerView) kb.find(R.id.kbd_theme_list)).getAdapter() instanceof ThemeAdapter);
        assertTrue(((RecyclerView) kb.find(R.id.kbd_diy_list)).getAdapter() instanceof ThemeListAdapter);
        // The keyboard icon hides the theme panel, and typing reaches the field again.
        kb.find(R.id.kbd_ic_keyboard).performClick();
        assertEquals(View.GONE, kb.find(R.id.kbd_themes).getVisibility());
        kb.type("ok");
        assertEquals("ok", kb.text());
    }

    @Test
    public void wordsTxtGivesSuggestionsAndNextWords() {
        // HomeActivity loads words.txt once the contacts are read
        shadowOf(app()).grantPermissions("android.permission.READ_CONTACTS", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Registers Contacts under the contacts authority; with the permissions granted above,
        // HomeActivity reads the one name and goes on to load words.txt.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Polls up to 100 settles of 200 until dictionaryLoadedKey turns true.
        for (int i = 0; i < 100 && !app().getSharedPreferences(PrefKeys.PREFS_NAME, 0).getBoolean(PrefKeys.dictionaryLoadedKey, false); i++)
            AppStart.settle(200);
        // the first and the last line of words.txt
        assertTrue(new DictionaryManager(app()).hasWord("the"));
        assertTrue(new DictionaryManager(app()).hasWord("bless"));

        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.type("th");
        // Clicking the first suggestion commits "the " with a trailing space. The strip then
        // switches to the next words stored for "the".
        assertEquals("[the, that, they]", kb.strip().toString());
        kb.suggestionViews().get(0).performClick();
        assertEquals("the ", kb.text());
        assertEquals("[best, first, same]", kb.strip().toString());
        // After shift, "fir" gives "First", capitalized like the typed word.
        kb.tap(Keyboard.KEYCODE_SHIFT);
        kb.type("fir");
        assertEquals("[First]", kb.strip().toString());
    }

    @Test
    public void templatesCommitAndGiveWayToSuggestions() {
        // Each line is a word followed by its next words: "good" with "morning", "go" with "to".
        words("good morning", "go to");
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.find(R.id.kbd_ic_templates).performClick();
        // With templates on, "go" shows two templates after 500 ms; clicking the first commits
        // "Good morning! ".
        kb.type("go");
        idle(500);
        ListView list = (ListView) kb.find(R.id.kbd_templates);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.llItem).performClick();
        assertEquals("Good morning! ", kb.text());

        // After another click on the templates icon, "xq" matches no template and the list is
        // hidden.
        kb.find(R.id.kbd_ic_templates).performClick();
        kb.type("xq");
        idle(500);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void swipeCommitsTheWordThePathSpells() {
        // The swipe path starts on h, passes e and l and ends on o. Of these four words only
        // "hello" starts and ends there with all its letters on the path.
        words("help me", "hell no", "halo is", "hello how");
        // Set before the harness is built, so the service starts with swipe typing on.
        pref("swipeEnable", true);
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.swipe("hgfrertyuiklo");
        assertEquals("hello ", kb.text());
    }
}
