/*
 * Checks the new-dictionary broadcast. It clears the dictionary-loaded flag, and a word added
 * before the broadcast then appears in the suggestion strip of a keyboard bound through
 * KeyboardHarness.
 */
package com.rensabex.artfontskeyboard.englishdict;

import static com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dictionary.DictionaryManager;

@RunWith(RobolectricTestRunner.class)
public class DicPackBroadcastReceiverTest {

    @Test
    public void aNewDictionaryIsLoadedAgainAndReachesTheShownKeyboard() {
        SharedPreferences prefs = app().getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        // Set to true first, so reading false afterwards shows that the receiver cleared it.
        prefs.edit().putBoolean(PrefKeys.dictionaryLoadedKey, true).commit();
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        new DictionaryManager(app()).addWord("zebra");

        app().sendBroadcast(new Intent("com.rensabex.artfontskeyboard.dictionarypack.NEW_DICTIONARY"));
        // Gives the main looper 100 ms to deliver the broadcast.
        KeyboardHarness.idle(100);
        assertFalse(prefs.getBoolean(PrefKeys.dictionaryLoadedKey, true));
        kb.type("ze");
        assertEquals("[zebra]", kb.strip().toString());
    }
}
