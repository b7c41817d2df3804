package compat;

/** mApp's ApiHelper for below API 11. */
public class ImageRequestBuilder implements ApiHelper {
}
