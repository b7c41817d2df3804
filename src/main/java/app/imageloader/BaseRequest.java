/*
 * Base for bitmap requests that register themselves in the loader's pending table and hand
 * finished results to the main thread. The constructor claims the cache key in pendingBitmaps, and
 * worker code later checks that tag to see whether it is still the owner before doing any work.
 * deliver stores the result or the error in the memory cache, runs and clears the pending
 * callbacks for the key, then calls finish so the loader counts the request as done. load and
 * writeToDisk are the read and write sides of the disk cache.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.Point;

import app.async.AsyncRunner;
import app.async.future.ResultCallback;
import app.async.util.FileCache;
import app.imageloader.bitmap.BitmapInfo;
import app.imageloader.bitmap.BitmapPostProcessor;
import app.imageloader.bitmap.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

/**
 * Base class for image requests that handles disk caching and result delivery.
 */
abstract class BaseRequest {
    final ImageLoader dispatcher;
    final String cacheKey;
    /**
     * When false, deliver stores results with putSoft and skips the disk write.
     */
    final boolean shouldCache;

    /**
     * Protected constructor for subclasses
     */
    protected BaseRequest(ImageLoader dispatcher, String cacheKey, boolean shouldCache) {
        this.cacheKey = cacheKey;
        this.shouldCache = shouldCache;
        this.dispatcher = dispatcher;
        // Replaces any earlier tag for the key, so the most recently built request owns it and
        // older ones drop out at their ownership checks.
        dispatcher.pendingBitmaps.setTag(cacheKey, this);
    }

    /**
     * Loads an image from disk cache
     */
    public static void load(final ImageLoader dispatcher, final String diskCachePath,
                            final ArrayList<BitmapPostProcessor> callbacks) {
        // A request already pending for this path means a load is under way, so no second disk
        // read is started.
        Object pendingRequest = dispatcher.pendingBitmaps.getTag(diskCachePath);
        if (pendingRequest != null) {
            return;
        }
        final BaseRequest request = new BitmapRequest(dispatcher, diskCachePath, true);
        ImageLoader.getExecutor().execute(new Runnable() {
            public void run() {
                // Check if this is still the pending request for the key
                if (dispatcher.pendingBitmaps.getTag(diskCachePath) != request) {
                    return;
                }

                try {
                    // Load bitmap from disk cache
                    FileCache cache = dispatcher.core.getFileCache();
                    final Bitmap bitmap = BitmapUtil.loadBitmap(cache.get(diskCachePath), null);

                    if (bitmap == null)
                        throw new Exception("Bitmap failed to load");

                    BitmapInfo result = new BitmapInfo(diskCachePath,
                            "image/jpeg", bitmap, null);
                    result.servedFrom = ServedFrom.LOADED_FROM_CACHE;

                    if (callbacks != null) {
                        for (BitmapPostProcessor callback : callbacks)
                            callback.postProcess(result);
                    }

                    request.deliver(null, result);
                } catch (OutOfMemoryError e) {
                    request.deliver(new Exception(e), null);
                } catch (Exception e) {
                    request.deliver(e, null);
                    // A file that failed to decode is removed from the disk cache, so the next
                    // execute sees no cached entry and fetches the image again. Errors from the
                    // removal are ignored.
                    try {
                        dispatcher.core.getFileCache().remove(diskCachePath);
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    /**
     * Writes a bitmap to disk cache
     */
    public static void writeToDisk(ImageLoader dispatcher, BitmapInfo result) {
        if (result.bitmap == null)
            return;

        FileCache cache = dispatcher.core.getFileCache();
        if (cache == null)
            return;

        // Data goes to a temp file first and is committed under result.key only after compress and
        // close succeed. An exception before commit skips the commit, and the temp file is deleted
        // in finally in every case.
        final File file = cache.getTempFile();
        try {
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.CompressFormat format;
            // Bitmaps with an alpha channel go to PNG so that transparency survives; opaque ones
            // go to JPEG at quality 100.
            if (result.bitmap.hasAlpha())
                format = Bitmap.CompressFormat.PNG;
            else
                format = Bitmap.CompressFormat.JPEG;

            result.bitmap.compress(format, 100, out);
            out.close();
            cache.commit(result.key, file);
        } catch (Exception e) {
        } finally {
            file.delete();
        }
    }

    /**
     * Called when the request has delivered its result.
     */
    protected void finish() {
        dispatcher.onRequestDone();
    }

    /**
     * Returns true if this request should be cached on disk
     */
    boolean isCacheable() {
        return shouldCache;
    }

    /**
     * Delivers the result or exception to callbacks
     */
    protected void deliver(final Exception exception, final BitmapInfo result) {
        // Cache updates and callbacks run on the main handler, so here pendingBitmaps and the
        // memory cache are changed only from that thread.
        AsyncRunner.post(ImageLoader.mainHandler, new Runnable() {
            public void run() {
                BitmapInfo  theResult = result;
                if (theResult == null) {
                    theResult = new BitmapInfo(cacheKey, null, null, new Point());
                    theResult.exception = exception;
                    // Failures are cached too, under cacheKey with an empty size, so later lookups
                    // see the error. A cancellation is not stored, which lets a new request try
                    // again.
                    if (!(exception instanceof CancellationException)) {
                        dispatcher.getBitmapCache().put(theResult);
                    }
                } else {
                    if (!isCacheable())
                        dispatcher.getBitmapCache().putSoft(theResult);
                    else
                        dispatcher.getBitmapCache().put(theResult);
                }

                // Removing the entry both collects the waiting callbacks and frees the key; finish
                // runs whether or not anyone was waiting.
                ArrayList<ResultCallback<BitmapInfo>> callbacks = dispatcher.pendingBitmaps.remove(cacheKey);
                if (callbacks == null || callbacks.size() == 0) {
                    finish();
                    return;
                }

                for (ResultCallback<BitmapInfo> callback : callbacks)
                    callback.onCompleted(exception, theResult);

                finish();
            }
        });

        // This runs on the calling thread, not the main one. It applies only to still, cacheable
        // bitmaps with a known original size, no region decoder and at most 1 MiB (1,048,576
        // bytes) in memory. Animated, region-decoded and non-cacheable results stay in memory
        // only.
        if (result != null && (result.originalSize != null) && result.animation == null && shouldCache && result.bitmap != null && result.regionDecoder == null && result.sizeInBytes() <= 1024 * 1024)
            writeToDisk(dispatcher, result);
    }
}
