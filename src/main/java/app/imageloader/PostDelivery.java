/*
 * Runnable that can be run from any thread and posts a DeliverNotifier to the main handler, so the
 * task's pending entry is removed there.
 */
package app.imageloader;

import app.async.AsyncRunner;

class PostDelivery implements Runnable {
    final ImageLoader loader;
    final ImageLoadTask imageLoadTask;

    PostDelivery(ImageLoadTask request, ImageLoader loader) {
        this.imageLoadTask = request;
        this.loader = loader;
    }

    @Override
    public void run() {
        AsyncRunner.post(ImageLoader.mainHandler, new DeliverNotifier(this));
    }
}
