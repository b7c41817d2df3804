package com.rensabex.artfontskeyboard.allview;

import android.graphics.Xfermode;

/**
 * A Xfermode keyed on a single color. Only the tolerance argument is validated; nothing else
 * is stored.
 */
@Deprecated
public class ColorKeyXfermode extends Xfermode {
    /**
     * Whether the key color is avoided or targeted.
     */
    public enum ColorKeyMode {
        AVOID(0),
        TARGET(1);

        /**
         * The int value is accepted but not stored, so the constants carry no number.
         */
        ColorKeyMode(int value) {}
    }

    /**
     * Create a new ColorKeyXfermode
     *
     * @param color The key color
     * @param tolerance Tolerance to apply to the match.  Must be 0 to 255 inclusive.
     * @param mode Whether to AVOID or TARGET the color.
     * @throws IllegalArgumentException If tolerance is outside range 0...255.
     */
    public ColorKeyXfermode(int color, int tolerance, ColorKeyMode mode) {
        // Tolerance is checked against 0 to 255 inclusive. Color and mode are not used.
        if ((tolerance < 0) || (tolerance > 255)) {
            throw new IllegalArgumentException("tolerance must be 0..255");
        }
    }
}
