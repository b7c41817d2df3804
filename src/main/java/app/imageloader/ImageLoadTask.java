package app.imageloader;

import app.async.future.ResultCallback;
import app.async.future.ResultFuture;
import app.async.http.HttpRequest;
import app.async.parser.BytesParser;
import app.async.util.FileCache;
import app.imageloader.bitmap.BitmapInfo;
import app.imageloader.bitmap.BitmapPostProcessor;
import app.imageloader.bitmap.BitmapTransform;
import app.imageloader.media.MediaTypes;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

/**
 * Internal class for loading an image with various options
 */
class ImageLoadTask implements RequestBuilder.LoadCallback {

    // Request builder for the image to load
    RequestBuilder request;

    // Decoded result
    BitmapInfo result;

    // Transformations to apply
    ArrayList<BitmapTransform> transformations;

    // Whether a transform request is registered for the final cache key
    boolean cacheable;

    // Post-processors to run on the loaded bitmap
    ArrayList<BitmapPostProcessor> callbacks;

    // Flag passed on to the bitmap sources and load callbacks
    boolean fromNetwork;

    // Whether the image is handled as a file (file:/ URI or downloaded to a cache file)
    boolean localFile;

    // The image key (without transformations)
    String url;

    // The final cache key (with transformation parameters)
    String cachePath;

    // Max dimensions for decoding
    int maxWidth, maxHeight;

    /**
     * Registers a transform request for the final cache key when none is pending
     */
    private void notifyPending(ImageLoader dispatcher) {
        // When cacheable is false, no transform request is registered.
        if (!cacheable)
            return;

        Object pendingRequest = dispatcher.pendingBitmaps.getTag(cachePath);
        // An existing owner of the final key already produces it.
        if (pendingRequest != null)
            return;

        // Added under url so it runs when the untransformed bitmap is delivered; the new request
        // itself takes cachePath as its tag.
        dispatcher.pendingBitmaps.add(url,
                new TransformRequest(dispatcher, cachePath, url,
                        transformations, callbacks));
    }

    /**
     * Tries to load the image from a local file or from a registered bitmap source
     */
    private boolean tryLocalLoad(String key) {
        final ImageLoader dispatcher = request.loader;

        if (localFile) {
            // Only file:/ URIs are read directly from disk.
            if (key == null || !key.startsWith("file:/"))
                return false;
            File file = new File(URI.create(key));
            if (!file.exists())
                return false;
            MediaTypes.Entry entry = MediaTypes.fromPath(file.getAbsolutePath());
            // Files with no MediaTypes entry, or not a media type, go straight to FileLoadCallback
            // as if served from cache. Media files fall through to the bitmap sources.
            if (entry == null || !MediaTypes.isMediaType(entry.type)) {
                FileLoadCallback task = new FileLoadCallback(dispatcher,
                        url, fromNetwork, null);
                LoadResponse<File> result = new LoadResponse<File>(null,
                        ServedFrom.LOADED_FROM_CACHE, null, null, file);
                task.onCompleted(null, result);
                return true;
            }
        }


        // When no transform request will cache the final key, the decoded bitmap itself is marked
        // cacheable.
        final boolean needLocalCache = !cacheable;
        // The first source that returns a future claims the load; later sources are not asked.
        for (BitmapSource loader : dispatcher.getConfig().getLoaders()) {
            ResultFuture<BitmapInfo> loadCallback = loader.load(request.contextHolder.getContext(),
                    dispatcher, url, key, maxWidth, maxHeight, fromNetwork);
            if (loadCallback != null) {
                // Created before the callback is attached, so it already owns url when the result
                // arrives.
                final BaseRequest  postRequest = new BitmapRequest(dispatcher, url, needLocalCache);

                loadCallback.setCallback(new ResultCallback<BitmapInfo>() {
                    @Override
                    public void onCompleted(Exception e, BitmapInfo result) {
                        postRequest.deliver(e, result);
                    }
                });

                return true;
            }
        }

        // No local path or source could handle the key.
        return false;
    }

    // True when more than five pending entries are plain bitmap requests
    public static boolean isOverloaded(ImageLoader dispatcher) {
        // Quick exit: five keys or fewer can never hold six bitmap requests.
        int size = dispatcher.pendingBitmaps.keySet().size();
        if (size <= 5)
            return false;

        int unowned = 0;
        for (String key : dispatcher.pendingBitmaps.keySet()) {
            Object request = dispatcher.pendingBitmaps.getTag(key);
            if (request instanceof BitmapRequest) {
                unowned++;
                // Stops counting once a sixth bitmap request is found.
                if (unowned > 5)
                    return true;
            }
        }

        return false;
    }

    @Override
    public boolean onLoadRequest(HttpRequest exception) {
        boolean raiseException = true;

        // Returns false when a local load took the request's URI, and true otherwise.
        if (tryLocalLoad(exception.getUri().toString()))
            raiseException = false;

        return raiseException;
    }

    public ThemeInfo createTask() {
        ThemeInfo loadTask = new ThemeInfo(request.loader, url, this);
        // The task is built before registering; notifyPending does nothing if the final key
        // already has an owner.
        notifyPending(request.loader);
        return loadTask;
    }

    public void execute() {
        final ImageLoader dispatcher = request.loader;
        FileCache cache = dispatcher.core.getFileCache();

        boolean storeOnDisk = !request.noCache;
        // A disk hit for the final key skips decoding and transforms. Local files never take this
        // shortcut.
        if (storeOnDisk &&
                cache.exists(cachePath) && !localFile) {
            BaseRequest.load(dispatcher, cachePath, callbacks);
            return;
        }

        // No fetch happens when url already has an owner or a local load took it. notifyPending
        // below still runs, so the transform attaches to that pending load.
        if (dispatcher.pendingBitmaps.getTag(url) == null && !tryLocalLoad(request.uri)) {
            request.setHandler(null);

            request.loadCallback = this;
            if (!localFile) {
                // Remote bytes are decoded by DecodeCallback. When run, PostDelivery removes the
                // url entry on the main thread.
                request.fetch(new BytesParser(), new PostDelivery(this, dispatcher))
                        .getFuture().setCallback(new DecodeCallback(dispatcher,
                                url, !cacheable, maxWidth, maxHeight, fromNetwork));

            } else {
                // In local-file mode the download goes to a cache temp file, which is then handed
                // to FileLoadCallback.
                File file = cache.getTempFile();
                request.downloadTo(file).getFuture().setCallback(
                        new FileLoadCallback(dispatcher, url, fromNetwork, cache));
            }
        }

        notifyPending(dispatcher);
    }

    public void computeCacheKey() {
        // url must be set first, because cachePath is built from it.
        url = CacheKeys.forDecode(request, maxWidth, maxHeight, fromNetwork, localFile);
        cachePath = CacheKeys.forTransforms(url, transformations);
    }
}
