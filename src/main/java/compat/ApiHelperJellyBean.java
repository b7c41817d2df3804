package compat;

/** mApp's ApiHelper for API 16 to 18. */
public class ApiHelperJellyBean implements ApiHelper {
}
