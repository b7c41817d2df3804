package wordstore;

/** A word that may follow another, with the weight that orders the next-word suggestions. */
public class WeightedWord {

    public final String word;
    public final int weight;

    public WeightedWord(String word, int weight) {
        this.word = word;
        this.weight = weight;
    }
}
