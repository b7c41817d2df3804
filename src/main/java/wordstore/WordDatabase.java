package wordstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The next-word table of one language, in the app database "words_<language>.db": for each word,
 * the words that may follow it, by weight and then in the order given.
 */
public class WordDatabase {

    final Context context;
    final String language;
    SQLiteDatabase db;

    public WordDatabase(Context context, String language) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.language = language;
    }

    /** One connection per language and process, shared by the app screens and the keyboard. */
    static final Map<String, SQLiteOpenHelper> helpers = new HashMap<String, SQLiteOpenHelper>();
    static Context helperContext;

    public WordDatabase open() {
        if (db == null) {
            synchronized (WordDatabase.class) {
                if (helperContext != context) {
                    helpers.clear();
                    helperContext = context;
                }
                SQLiteOpenHelper helper = helpers.get(language);
                if (helper == null) {
                    helper = new SQLiteOpenHelper(context, "words_" + language + ".db", null, 1) {
                        @Override
                        public void onCreate(SQLiteDatabase db) {
                            db.execSQL("CREATE TABLE next_words (word TEXT, next TEXT, weight INTEGER, position INTEGER)");
                            db.execSQL("CREATE INDEX next_words_word ON next_words (word)");
                        }

                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        }
                    };
                    helpers.put(language, helper);
                }
                db = helper.getWritableDatabase();
            }
        }
        return this;
    }

    static String key(String word) {
        return word.toLowerCase(Locale.ROOT);
    }

    /** Stores every entry in one transaction; an entry replaces what its word had before. */
    public void saveAll(Map<String, WordEntry> entries) {
        open();
        db.beginTransaction();
        try {
            for (WordEntry entry : entries.values()) {
                db.delete("next_words", "word = ?", new String[]{key(entry.word)});
                for (int i = 0; i < entry.nextWords.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("word", key(entry.word));
                    values.put("next", entry.nextWords.get(i).word);
                    values.put("weight", entry.nextWords.get(i).weight);
                    values.put("position", i);
                    db.insert("next_words", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The words that may follow word, heaviest first; empty when it has none. */
    public ArrayList<WeightedWord> getNextWords(String word) {
        open();
        ArrayList<WeightedWord> words = new ArrayList<WeightedWord>();
        Cursor c = db.rawQuery("SELECT next, weight FROM next_words WHERE word = ? ORDER BY weight DESC, position",
                new String[]{key(word)});
        try {
            while (c.moveToNext())
                words.add(new WeightedWord(c.getString(0), c.getInt(1)));
        } finally {
            c.close();
        }
        return words;
    }
}
