/*
 * Enumerates four quality levels, from NORMAL(3) down to FASTEST(0).
 */
package quality;

public enum Quality {
    NORMAL(3),
    UI(2),
    GAME(1),
    FASTEST(0);

    Quality(int i) {
    }

}
