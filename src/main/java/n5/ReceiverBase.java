package n5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

/**
 * The dictionary-pack broadcast: a new dictionary was announced. The word list is marked as not
 * loaded, so HomeActivity.loadDictionary reads words.txt into the dictionary again, and a running
 * keyboard reads its words again. Keeps no fields: a receiver lives for one broadcast only.
 */
public class ReceiverBase extends BroadcastReceiver {

    public static final String ACTION_NEW_DICTIONARY = "com.rensabex.artfontskeyboard.dictionarypack.NEW_DICTIONARY";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_NEW_DICTIONARY.equals(intent.getAction()))
            return;
        context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PrefKeys.dictionaryLoadedKey, false).commit();
        if (KeypadKIME.serviceInstance instanceof KeypadKIME)
            ((KeypadKIME) KeypadKIME.serviceInstance).refreshKeyboard();
    }
}
