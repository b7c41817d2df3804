package app.common;

/**
 * Whether the themed colours of ThemeProvider are switched on (they are unless turned off).
 */
public class ThemeSettings {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
