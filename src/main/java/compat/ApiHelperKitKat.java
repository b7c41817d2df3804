package compat;

/** mApp's ApiHelper for API 19 to 23. */
public class ApiHelperKitKat implements ApiHelper {
}
