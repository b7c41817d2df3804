package compat;

/** mApp's ApiHelper for API 24 and up. */
public class ThemeInfo implements ApiHelper {
}
