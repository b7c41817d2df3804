/*
 * Load target that also hands out a self-typed request builder for further configuration.
 */
package gif.api;

public interface GifBuilderProvider extends GifTarget {

    GifRequestBuilder<? extends GifRequestBuilder<?>> getBuilder();
}
