/*
 * Three animation settings held as plain constants with no behavior of their own.
 */
package gif.api;

public enum AnimateMode {
    NO_ANIMATE,
    ANIMATE,
    ANIMATE_ONCE;
}
