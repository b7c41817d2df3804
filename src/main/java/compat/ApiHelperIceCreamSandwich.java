package compat;

/** mApp's ApiHelper for API 14 and 15. */
public class ApiHelperIceCreamSandwich implements ApiHelper {
}
