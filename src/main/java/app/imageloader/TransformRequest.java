/*
 * Applies a list of bitmap transforms to a finished source bitmap and delivers the result under
 * its own key. The BaseRequest constructor makes it claim cacheKey, and it receives the source
 * result as a ResultCallback. onCompleted hands the work to the loader's executor, and the
 * inherited deliver caches the result and notifies waiters.
 */
package app.imageloader;

import android.graphics.Bitmap;

import app.async.future.ResultCallback;
import app.imageloader.bitmap.BitmapInfo;
import app.imageloader.bitmap.BitmapPostProcessor;
import app.imageloader.bitmap.BitmapTransform;

import java.util.ArrayList;

/**
 * Request for transforming an existing bitmap and running post-processors on the result
 */
class TransformRequest extends BaseRequest
        implements ResultCallback<BitmapInfo> {

    ArrayList<BitmapTransform> transformations;
    String resultKey;
    ArrayList<BitmapPostProcessor> callbacks;

    public TransformRequest(ImageLoader dispatcher, String cacheKey, String newCacheKey,
                            ArrayList<BitmapTransform> transformations, ArrayList<BitmapPostProcessor> callbacks) {
        // Always disk-cacheable, so deliver may write transformed results to disk.
        super(dispatcher, cacheKey, true);
        this.transformations = transformations;
        this.resultKey = newCacheKey;
        this.callbacks = callbacks;
    }

    /**
     * Called when loading the source image completes
     */
    @Override
    public void onCompleted(final Exception exception, final BitmapInfo result) {
        if (exception != null) {
            deliver(exception, null);
            return;
        }

        // The ownership check runs twice: here to avoid scheduling stale work, and again on the
        // worker because a newer request may replace the tag in between.
        Object pendingRequest = dispatcher.pendingBitmaps.getTag(cacheKey);
        if (pendingRequest != this)
            return;

        ImageLoader.getExecutor().execute(new Runnable() {
            public void run() {
                Object pendingRequest = dispatcher.pendingBitmaps.getTag(cacheKey);
                if (pendingRequest != TransformRequest.this)
                    return;

                try {
                    Bitmap bitmap = result.bitmap;
                    // Transforms run in list order, each taking the previous output; a null from
                    // any step aborts the chain as a failure.
                    for (BitmapTransform transformation : transformations) {
                        bitmap = transformation.transform(bitmap);
                        if (bitmap == null)
                            throw new Exception("failed to transform bitmap");
                    }

                    // The result keeps the source mime type, original size and served-from value,
                    // but is keyed by this request's cacheKey.
                    BitmapInfo finalResult = new BitmapInfo(cacheKey,
                            result.mimeType, bitmap, result.originalSize);
                    finalResult.servedFrom = result.servedFrom;

                    if (callbacks != null) {
                        for (BitmapPostProcessor callback : callbacks)
                            callback.postProcess(finalResult);
                    }

                    deliver(null, finalResult);
                } catch (OutOfMemoryError e) {
                    deliver(new Exception(e), null);
                } catch (Exception e) {
                    deliver(e, null);
                }
            }
        });
    }
}
