package com.rensabex.artfontskeyboard.allactivity;

import static com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.View;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIMETest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingPreferenceActivityTest {

    @Test
    public void eachToggleChangesTheKeyboard() {
        shadowOf(app()).grantPermissions("android.permission.READ_CONTACTS");
        Robolectric.setupContentProvider(KeypadKIMETest.Contacts.class, ContactsContract.AUTHORITY);
        KeyboardHarness.words("because of", "job is");
        Activity settings = Robolectric.buildActivity(KeyboardSettingPreferenceActivity.class).setup().get();
        int[] rows = {R.id.relnum_emojianimation, R.id.relautocurract, R.id.relcontactsugge, R.id.relemojiprediction,
                R.id.relautocapitalization, R.id.relwordprediction};
        for (int row : rows)
            settings.findViewById(row).performClick();

        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        assertNotNull(kb.key('1'));
        kb.type("jo");
        assertEquals("[Johanna Smith, job]", kb.strip().toString());
        kb.tap(Keyboard.KEYCODE_DELETE);
        kb.tap(Keyboard.KEYCODE_DELETE);
        kb.type("becuase ");
        assertEquals("because ", kb.text());
        assertEquals("[]", kb.strip().toString());
        kb.type("cak");
        assertTrue(kb.strip().contains("\uD83C\uDF82"));

        settings.findViewById(R.id.relsuggestion).performClick();
        kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.type("jo");
        assertEquals(View.GONE, kb.find(R.id.kbd_candidates).getVisibility());
        assertFalse(kb.strip().contains("job"));
    }
}
