package app.common;

import android.content.res.ColorStateList;

/**
 * Picks between two color themes according to ThemeSettings.isEnabled(). Both themes start with an
 * opaque red single-entry tint and a white color. Their fields are public and mutable, so the
 * choice only makes a difference once a caller changes one of them.
 */
public class ThemeProvider {
    private final PlainTheme defaultTheme;
    private final PlainTheme fallbackTheme;
    private ThemeSettings themeSettings = new ThemeSettings();

    public ThemeProvider() {
        defaultTheme = new PlainTheme();
        fallbackTheme = new PlainTheme();
    }

    public ColorProvider getTheme() {
        return themeSettings.isEnabled() ? defaultTheme : fallbackTheme;
    }

    /**
     * Fixed-color theme. Its private constructor means only ThemeProvider creates instances.
     */
    class PlainTheme implements ColorProvider {

        public ColorStateList tint;
        public int color;

        private PlainTheme() {
            tint = new ColorStateList(new int[][]{new int[]{0}}, new int[] { 0xFFFF0000 });
            color = 0xFFFFFFFF;
        }
        @Override
        public int getColor() {
            return color;
        }

        @Override
        public ColorStateList getTint() {
            return tint;
        }
    }


}
