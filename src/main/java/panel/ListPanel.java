package panel;

/**
 * A list of search terms (the GIF search pivots) shown inside a panel.
 */
public interface ListPanel {

    /** Told the search term of the tapped entry. */
    interface ItemClickListener {
        void onItemClick(String query);
    }
}
