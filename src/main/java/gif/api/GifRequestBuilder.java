/*
 * Joins size setting and ImageView loading under one self-typed builder type, adding no members.
 */
package gif.api;

public interface GifRequestBuilder<T extends GifRequestBuilder<?>> extends SizedRequest, GifTarget {
}
