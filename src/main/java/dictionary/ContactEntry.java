package dictionary;

/** A phone contact as the dictionary takes it in: the name the contacts app shows. */
public class ContactEntry {

    public final String displayName;

    public ContactEntry(String displayName) {
        this.displayName = displayName;
    }
}
