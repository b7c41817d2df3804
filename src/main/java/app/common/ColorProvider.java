/*
 * Reports a single color plus a tint list for themed views.
 */
package app.common;

import android.content.res.ColorStateList;

public interface ColorProvider {
    int getColor();
    ColorStateList getTint();
}
