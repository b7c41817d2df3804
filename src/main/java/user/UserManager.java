package user;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import dictionary.ContactEntry;

import java.util.ArrayList;
import java.util.List;

/** The phone owner's data the keyboard learns from: the names in the contacts. */
public class UserManager {

    final Context context;

    public UserManager(Context context) {
        this.context = context;
    }

    /**
     * One entry per distinct contact name; empty when the contacts can't be read (no
     * READ_CONTACTS permission or no contacts provider), so the word list still loads after it.
     */
    public List<ContactEntry> getContacts(Context context) {
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        } catch (SecurityException e) {
            cursor = null;
        }
        List<ContactEntry> contacts = new ArrayList<ContactEntry>();
        if (cursor == null) {
            return contacts;
        }
        List<String> seen = new ArrayList<String>();
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (name != null && !name.trim().isEmpty() && !seen.contains(name)) {
                    seen.add(name);
                    contacts.add(new ContactEntry(name));
                }
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }
}
