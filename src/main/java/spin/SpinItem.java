package spin;

/**
 * One sector of the lucky wheel: its label (the coins it pays), icon and background colour.
 */
public class SpinItem {

    public String label;
    public int imageRes;
    public int color;
}
