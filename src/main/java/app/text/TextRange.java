package app.text;

/** A part of a text: from start (inclusive) to end (exclusive). */
public class TextRange {

    public final int start;
    public final int end;

    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
