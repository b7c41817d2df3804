package adunits;

/**
 * Settings for the app-open ad unit. The unit id itself comes from prefs ("AdOpen", with
 * R.string.AOpen as the fallback), because the remote config can change it.
 */
public class AdUnits {

    /**
     * How long, in milliseconds after the app starts, the app-open unit waits before its first ad
     * may show. 0 lets the first foregrounding show one.
     */
    public static final long openAdUnit = 0L;
}
