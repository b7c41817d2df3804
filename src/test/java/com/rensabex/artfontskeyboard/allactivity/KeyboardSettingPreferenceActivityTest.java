/*
 * Checks that each row of the keyboard settings screen changes a live keyboard. A fake contacts
 * provider and a small word list give the suggestions something to offer. The contact row first
 * refuses with "Not now", then goes through the permission screen with access granted. The other
 * rows are toggled once each, and a KeyboardHarness then shows their combined effect. Last,
 * suggestions are turned off and a new keyboard hides the candidate bar.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.inputmethodservice.Keyboard;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;

import com.albelio.PrefKeys;
import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIMETest;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingPreferenceActivityTest {

    /** Taps the button that reads text in the dialog on screen. */
    static void dialogButton(String text) {
        ArrayList<View> found = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        KeyboardHarness.idle(100);
    }

    @Test
    public void eachToggleChangesTheKeyboard() {
        // Contact suggestions read from this provider, which supplies "Johanna Smith" for "jo".
        Robolectric.setupContentProvider(KeypadKIMETest.Contacts.class, ContactsContract.AUTHORITY);
        KeyboardHarness.words("because of", "job is");
        Activity settings = Robolectric.buildActivity(KeyboardSettingPreferenceActivity.class).setup().get();
        CheckBox contactsBox = settings.findViewById(R.id.checkcontactsugge);
        settings.findViewById(R.id.relcontactsugge).performClick();
        // Refusing leaves both the box and the stored flag off.
        dialogButton("Not now");
        assertFalse(contactsBox.isChecked());
        assertFalse(settings.getSharedPreferences(PrefKeys.PREFS_NAME, 0).getBoolean(PrefKeys.contactSuggestionKey, false));

        // "Grant Access", then the system asks and the user allows
        settings.findViewById(R.id.relcontactsugge).performClick();
        dialogButton("Grant Access");
        // The permission library's activity is started from the application, so its shadow holds
        // the intent.
        Intent ask = shadowOf(app()).getNextStartedActivity();
        // Building that activity from the intent stands in for the system's permission prompt.
        Activity system = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        String[] asked = shadowOf(system).getLastRequestedPermission().requestedPermissions;
        assertEquals("[android.permission.READ_CONTACTS]", Arrays.toString(asked));
        // Permission is granted before the result callback, so any check inside it sees access
        // granted.
        shadowOf(app()).grantPermissions(asked);
        system.onRequestPermissionsResult(shadowOf(system).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(contactsBox.isChecked());
        assertTrue(settings.getSharedPreferences(PrefKeys.PREFS_NAME, 0).getBoolean(PrefKeys.contactSuggestionKey, false));

        int[] rows = {R.id.relnum_emojianimation, R.id.relautocurract, R.id.relemojiprediction,
                R.id.relautocapitalization, R.id.relwordprediction};
        // Each row is clicked once. The assertions below show the combined result.
        for (int row : rows)
            settings.findViewById(row).performClick();

        // The field asks for sentence capitals, yet "because" stays lowercase at the start, which
        // shows auto-capitalization now off.
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // The number row is present.
        assertNotNull(kb.key('1'));
        kb.type("jo");
        // The contact comes first in the strip, then the dictionary word.
        assertEquals("[Johanna Smith, job]", kb.strip().toString());
        // Two deletes clear "jo" before the next word.
        kb.tap(Keyboard.KEYCODE_DELETE);
        kb.tap(Keyboard.KEYCODE_DELETE);
        kb.type("becuase ");
        assertEquals("because ", kb.text());
        // The strip stays empty after the space even though "because of" is among the words, with
        // word prediction toggled.
        assertEquals("[]", kb.strip().toString());
        kb.type("cak");
        assertTrue(kb.strip().contains("\uD83C\uDF82"));

        // Turning suggestions off hides the whole candidate bar on a new keyboard.
        settings.findViewById(R.id.relsuggestion).performClick();
        kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.type("jo");
        assertEquals(View.GONE, kb.find(R.id.kbd_candidates).getVisibility());
        assertFalse(kb.strip().contains("job"));
    }
}
