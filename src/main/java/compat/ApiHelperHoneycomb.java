package compat;

/** mApp's ApiHelper for API 11 to 13. */
public class ApiHelperHoneycomb implements ApiHelper {
}
