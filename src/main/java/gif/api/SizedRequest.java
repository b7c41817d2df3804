/*
 * Self-typed request whose size setter returns the request type, so calls can be chained.
 */
package gif.api;

public interface SizedRequest<T extends SizedRequest<?>> {
    T setSize(int size);
}
