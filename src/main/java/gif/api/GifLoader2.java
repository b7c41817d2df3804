/*
 * Generic contract that turns a URL string into a loaded value of type T.
 */
package gif.api;

public interface GifLoader2<T> {
    T load(String url);
}
