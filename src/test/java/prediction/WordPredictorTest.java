/*
 * Checks WordPredictor against a small dictionary for prefix suggestions, next-word predictions,
 * spelling correction and swipe matching. Setup adds the words through DictionaryManager with
 * auto-correction on. load() has to run again after learned words, stored entries or preferences
 * change before suggest or correct reflect the change.
 */
package prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.albelio.PrefKeys;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dictionary.DictionaryManager;
import wordstore.WeightedWord;
import wordstore.WordDatabase;
import wordstore.WordEntry;

@RunWith(RobolectricTestRunner.class)
public class WordPredictorTest {

    Context app;
    WordPredictor predictor;

    @Before
    public void words() {
        app = RuntimeEnvironment.getApplication();
        // Set before load(), because correct() returns null while auto-correction is off, as the
        // last check in the correction test shows.
        app.getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit().putBoolean(PrefKeys.autoCorrectionKey, true).commit();
        DictionaryManager dictionary = new DictionaryManager(app);
        for (String w : "then the they there that because hello help hell halo to two".split(" "))
            dictionary.addWord(w);
        predictor = new WordPredictor(app);
        predictor.load();
    }

    @Test
    public void prefixLookupPutsTheTypedWordFirstThenRankAndKeepsTheCase() {
        // The exact match comes first, then the other words with that prefix; the results copy the
        // typed word's case, whether title case or all capitals.
        assertEquals("[the, then, they]", predictor.suggest("the").toString());
        assertEquals("[The, Then, They]", predictor.suggest("The").toString());
        assertEquals("[THE, THEN, THEY]", predictor.suggest("THE").toString());
        // Learning there twice and reloading ranks it above then and they. The list still holds
        // three words, so they drops out.
        predictor.learn("there");
        predictor.learn("there");
        predictor.load();
        assertEquals("[the, there, then]", predictor.suggest("the").toString());
        assertEquals("[]", predictor.suggest("xq").toString());
    }

    @Test
    public void nextWordsComeHeaviestFirstThenInTheirOrder() {
        HashMap<String, WordEntry> entries = new HashMap<String, WordEntry>();
        ArrayList<WeightedWord> next = new ArrayList<WeightedWord>();
        next.add(new WeightedWord("is", 5));
        next.add(new WeightedWord("was", 9));
        next.add(new WeightedWord("of", 5));
        next.add(new WeightedWord("to", 5));
        // was weighs 9, and is, of and to tie at 5 and keep their insertion order. Only three
        // words are returned, and the lookup ignores the capital in That.
        entries.put("that", new WordEntry("that", next));
        new WordDatabase(app, "en").saveAll(entries);
        assertEquals("[was, is, of]", predictor.predict("That").toString());
        assertEquals("[]", predictor.predict("then").toString());
    }

    @Test
    public void correctionTakesTheNearestWordWithinTheLengthLimit() {
        // Single edits: swapped letters (teh, and Becuase, which keeps its capital), a dropped
        // letter (becuse) and a wrong letter (thwn).
        assertEquals("the", predictor.correct("teh"));
        assertEquals("Because", predictor.correct("Becuase"));
        assertEquals("because", predictor.correct("becuse"));
        assertEquals("then", predictor.correct("thwn"));
        // two edits are too many for a four-letter word, fine for a longer one
        assertNull(predictor.correct("thxx"));
        assertEquals("because", predictor.correct("bacuase"));
        // A word already in the dictionary, a two-letter input, an input with a digit and one far
        // from every word all give null.
        assertNull(predictor.correct("they"));
        assertNull(predictor.correct("te"));
        assertNull(predictor.correct("th3"));
        assertNull(predictor.correct("zzzzzz"));
        app.getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit().putBoolean(PrefKeys.autoCorrectionKey, false).commit();
        predictor.load();
        assertNull(predictor.correct("teh"));
    }

    @Test
    public void swipeTakesTheLongestWordThePathSpellsInOrder() {
        // "hello" swiped: the doubled l is one key, the path ends on o
        assertEquals("hello", predictor.matchSwipe("hgfrertyuiklo"));
        // The path twertyuio spells both two and to in order, and the longer word wins; tyuio
        // spells only to, and qwerty spells none of the words.
        assertEquals("two", predictor.matchSwipe("twertyuio"));
        assertEquals("to", predictor.matchSwipe("tyuio"));
        assertNull(predictor.matchSwipe("qwerty"));
    }
}
