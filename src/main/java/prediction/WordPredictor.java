package prediction;

import android.content.Context;
import android.content.SharedPreferences;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import dictionary.DictionaryManager;
import wordstore.WeightedWord;
import wordstore.WordDatabase;

/**
 * The keyboard's word rules over the dictionary (words.txt and the contact names) and the next-word
 * table: words starting with what is typed, the words that follow a word, the nearest word to a
 * mistyped one and the word a swipe path spells.
 */
public class WordPredictor {

    final Context context;
    final DictionaryManager dictionary;
    final WordDatabase nextWords;
    /** Words in rank order (most used first, then words.txt order) and their lower-case forms. */
    ArrayList<String> words = new ArrayList<String>();
    final HashSet<String> keys = new HashSet<String>();
    ArrayList<String> contacts = new ArrayList<String>();
    final Map<String, String> emoji = new LinkedHashMap<String, String>();
    boolean emojiOn, correctionOn;

    public WordPredictor(Context context) {
        this.context = context;
        dictionary = new DictionaryManager(context);
        nextWords = new WordDatabase(context, "en");
        for (String line : context.getResources().getStringArray(R.array.kbd_emoji_words)) {
            int space = line.indexOf(' ');
            emoji.put(line.substring(0, space), line.substring(space + 1));
        }
    }

    /** Reads the words again, and the settings that shape the suggestions. */
    public void load() {
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        dictionary.configure(prefs.getBoolean(PrefKeys.contactSuggestionKey, false), 2, 3, 1);
        emojiOn = prefs.getBoolean("isEmojiSuggestion", false);
        correctionOn = prefs.getBoolean(PrefKeys.autoCorrectionKey, false);
        words = dictionary.getWords(false);
        keys.clear();
        for (String word : words)
            keys.add(lower(word));
        contacts = dictionary.useContacts ? dictionary.getWords(true) : new ArrayList<String>();
    }

    static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    /** The word in the case of what was typed: "Th" gives "The", "TH" gives "THE". */
    static String cased(String word, String typed) {
        if (typed.length() > 1 && typed.equals(typed.toUpperCase(Locale.ROOT)) && !typed.equals(lower(typed)))
            return word.toUpperCase(Locale.ROOT);
        if (typed.length() > 0 && Character.isUpperCase(typed.charAt(0)))
            return word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1);
        return word;
    }

    /** A contact name matches when one of its names starts with the text. */
    static boolean nameMatches(String name, String prefix) {
        for (String part : lower(name).split(" "))
            if (part.startsWith(prefix))
                return true;
        return false;
    }

    /**
     * Suggestions for a word being typed: the contact names first (when on), then the words that
     * start with it in rank order (the typed word itself first when it is one), then an emoji.
     */
    public ArrayList<String> suggest(String typed) {
        String prefix = lower(typed);
        ArrayList<String> out = new ArrayList<String>();
        for (String name : contacts)
            if (out.size() < dictionary.maxSuggestions && nameMatches(name, prefix))
                out.add(name);
        if (keys.contains(prefix) && out.size() < dictionary.maxSuggestions)
            for (String word : words)
                if (lower(word).equals(prefix))
                    out.add(cased(word, typed));
        for (String word : words) {
            if (out.size() >= dictionary.maxSuggestions)
                break;
            if (lower(word).startsWith(prefix) && !lower(word).equals(prefix))
                out.add(cased(word, typed));
        }
        if (emojiOn && prefix.length() >= 2)
            for (Map.Entry<String, String> e : emoji.entrySet())
                if (e.getKey().startsWith(prefix)) {
                    out.add(e.getValue());
                    break;
                }
        return out;
    }

    /** The words that follow word in words.txt, heaviest first. */
    public ArrayList<String> predict(String word) {
        ArrayList<String> out = new ArrayList<String>();
        for (WeightedWord next : nextWords.getNextWords(word))
            if (out.size() < dictionary.maxSuggestions)
                out.add(next.word);
        return out;
    }

    boolean known(String key) {
        if (keys.contains(key))
            return true;
        for (String name : contacts)
            for (String part : lower(name).split(" "))
                if (part.equals(key))
                    return true;
        return false;
    }

    /** Counts a typed word that the dictionary knows once more, so it ranks higher next time. */
    public void learn(String word) {
        if (keys.contains(lower(word)))
            dictionary.addWord(word);
    }

    /**
     * Auto-correct: for a word of three or more letters that the dictionary does not know, the
     * nearest word (fewest edits, a swap of two letters counting as one; one edit for words up to
     * four letters, else up to maxCorrection), the higher ranked on a tie; null to keep it.
     */
    public String correct(String typed) {
        String key = lower(typed);
        if (!correctionOn || key.length() < 3 || known(key))
            return null;
        for (int i = 0; i < key.length(); i++)
            if (!Character.isLetter(key.charAt(i)))
                return null;
        int best = key.length() <= 4 ? 1 : dictionary.maxCorrection;
        String found = null;
        for (String word : words) {
            int d = distance(key, lower(word), best);
            if (d < best || (d == best && found == null)) {
                best = d;
                found = word;
            }
        }
        return found == null ? null : cased(found, typed);
    }

    /** Edit distance with swaps of neighbours (optimal string alignment); limit + 1 once over limit. */
    static int distance(String a, String b, int limit) {
        if (Math.abs(a.length() - b.length()) > limit)
            return limit + 1;
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++)
            d[i][0] = i;
        for (int j = 0; j <= b.length(); j++)
            d[0][j] = j;
        for (int i = 1; i <= a.length(); i++) {
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1))
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
            }
        }
        return Math.min(d[a.length()][b.length()], limit + 1);
    }

    /**
     * The word a swipe spells. The path holds every key the finger crossed, a key held twice in a
     * row only once; a word fits when it starts on the first key, ends on the last and its letters
     * (doubled ones once) occur in the path in order. The fitting word that uses most of the path
     * wins, the higher ranked on a tie; null when none fits.
     */
    public String matchSwipe(String letters) {
        String path = lower(letters);
        String found = null;
        int best = 0;
        for (String word : words) {
            String w = squeeze(lower(word));
            if (w.length() < 2 || w.length() <= best || w.charAt(0) != path.charAt(0)
                    || w.charAt(w.length() - 1) != path.charAt(path.length() - 1))
                continue;
            if (inOrder(w, path)) {
                best = w.length();
                found = word;
            }
        }
        return found;
    }

    /** The word with each run of one letter as one letter ("hello" gives "helo"). */
    static String squeeze(String word) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < word.length(); i++)
            if (i == 0 || word.charAt(i) != word.charAt(i - 1))
                sb.append(word.charAt(i));
        return sb.toString();
    }

    static boolean inOrder(String w, String path) {
        int i = 0;
        for (int p = 0; p < path.length() && i < w.length(); p++)
            if (path.charAt(p) == w.charAt(i))
                i++;
        return i == w.length();
    }
}
