package dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The keyboard's word list, kept in the app database "dictionary.db": the words of the asset
 * words.txt and the contact names. Each word has a frequency that grows each time it is added
 * again (a word the user types), which ranks the suggestions.
 */
public class DictionaryManager {

    static final String TABLE = "words";

    final Context context;
    SQLiteDatabase db;
    /** Contact names take part in the suggestions. */
    public boolean useContacts = true;
    /** Largest edit distance auto-correct accepts. */
    public int maxCorrection = 2;
    /** Words shown in the suggestion strip. */
    public int maxSuggestions = 3;
    /** Frequency of a newly added word. */
    public int baseFrequency = 1;

    public DictionaryManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void configure(boolean useContacts, int maxCorrection, int maxSuggestions, int baseFrequency) {
        this.useContacts = useContacts;
        this.maxCorrection = maxCorrection;
        this.maxSuggestions = maxSuggestions;
        this.baseFrequency = baseFrequency;
    }

    /** One connection per process, shared by every manager (the app screens and the keyboard). */
    static SQLiteOpenHelper helper;
    static Context helperContext;

    public DictionaryManager init() {
        if (db == null) {
            synchronized (DictionaryManager.class) {
                if (helper == null || helperContext != context) {
                    helperContext = context;
                    helper = new SQLiteOpenHelper(context, "dictionary.db", null, 1) {
                        @Override
                        public void onCreate(SQLiteDatabase db) {
                            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT,"
                                    + " word_key TEXT UNIQUE, frequency INTEGER, contact INTEGER)");
                        }

                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        }
                    };
                }
                db = helper.getWritableDatabase();
            }
        }
        return this;
    }

    static String key(String word) {
        return word.toLowerCase(Locale.ROOT);
    }

    public boolean hasWord(String word) {
        init();
        Cursor c = db.rawQuery("SELECT 1 FROM " + TABLE + " WHERE word_key = ?", new String[]{key(word)});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** A new word enters with the base frequency; a known one is counted once more. */
    public void addWord(String word) {
        init();
        if (!insert(word, false))
            db.execSQL("UPDATE " + TABLE + " SET frequency = frequency + 1 WHERE word_key = ?", new Object[]{key(word)});
    }

    /** Inserts the word unless it is there; true when it was new. */
    boolean insert(String word, boolean contact) {
        if (word.length() == 0)
            return false;
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("word_key", key(word));
        values.put("frequency", baseFrequency);
        values.put("contact", contact ? 1 : 0);
        return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /** Adds the contact names (synchronously) and reports to the listener. */
    public void loadContacts(List<ContactEntry> contacts, ContactImporter.FontLoadListener listener) {
        new ContactImporter(this, contacts, listener).run();
    }

    /** The words (or the contact names), most frequent first, then in the order they were added. */
    public ArrayList<String> getWords(boolean contacts) {
        init();
        ArrayList<String> words = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT word FROM " + TABLE + " WHERE contact = ? ORDER BY frequency DESC, _id",
                new String[]{contacts ? "1" : "0"});
        try {
            while (c.moveToNext())
                words.add(c.getString(0));
        } finally {
            c.close();
        }
        return words;
    }
}
