package model;

/**
 * One phone contact: display name, phone number and the phone type column
 * (ContactsContract.CommonDataKinds.Phone.TYPE), which getImageUri returns.
 */
public class ContactItem {

    private final String name;
    private final String number;
    private final int type;

    public ContactItem(String name, String number, int type) {
        this.name = name;
        this.number = number;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getImageUri() {
        return type;
    }
}
