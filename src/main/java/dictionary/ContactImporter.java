/*
 * Imports contacts on the caller's thread. It inserts each non-null name, trimmed, inside one
 * transaction and counts the new words in a "contacts" FontData. The listener gets onStarted, then
 * onLoaded, or onFailed on a RuntimeException.
 */
package dictionary;

import java.util.List;

/** Adds contact names to a dictionary in one transaction and reports the load to a listener. */
public class ContactImporter {

    public interface FontLoadListener {
        void onStarted(FontData data);

        void onLoaded(FontData data);

        void onFailed(FontData data, Throwable error);
    }

    final DictionaryManager dictionary;
    final List<ContactEntry> contacts;
    final FontLoadListener listener;

    ContactImporter(DictionaryManager dictionary, List<ContactEntry> contacts, FontLoadListener listener) {
        this.dictionary = dictionary;
        this.contacts = contacts;
        this.listener = listener;
    }

    void run() {
        FontData data = new FontData("contacts");
        listener.onStarted(data);
        try {
            dictionary.init();
            dictionary.db.beginTransaction();
            try {
                for (ContactEntry contact : contacts) {
                    // insert returns false for an empty name or one whose lowercased key already
                    // exists, so blank names and duplicates are not counted.
                    if (contact.displayName != null && dictionary.insert(contact.displayName.trim(), true))
                        data.count++;
                }
                dictionary.db.setTransactionSuccessful();
            } finally {
                // Ends the transaction even when an insert throws; the inserts are then rolled
                // back because setTransactionSuccessful was never reached.
                dictionary.db.endTransaction();
            }
        } catch (RuntimeException e) {
            listener.onFailed(data, e);
            return;
        }
        listener.onLoaded(data);
    }
}
