package wordstore;

import java.util.ArrayList;

/** A word and the words that may follow it (a line of words.txt). */
public class WordEntry {

    public final String word;
    public final ArrayList<WeightedWord> nextWords;

    public WordEntry(String word, ArrayList<WeightedWord> nextWords) {
        this.word = word;
        this.nextWords = nextWords;
    }
}
