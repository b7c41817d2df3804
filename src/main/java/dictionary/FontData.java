package dictionary;

/** What a dictionary load reports to its listener: what was loaded and how many entries it added. */
public class FontData {

    public final String source;
    public int count;

    public FontData(String source) {
        this.source = source;
    }
}
