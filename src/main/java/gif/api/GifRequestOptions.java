/*
 * Combines builder access and ImageView loading into one type without declaring anything new.
 */
package gif.api;

public interface GifRequestOptions extends GifBuilderProvider, GifTarget {
}
