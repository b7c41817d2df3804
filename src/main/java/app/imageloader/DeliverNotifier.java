/*
 * Runnable that drops the pending-table entry for its task's url; PostDelivery uses it to clear
 * that key on the main thread.
 */
package app.imageloader;

class DeliverNotifier implements Runnable {
    final PostDelivery postDelivery;

    DeliverNotifier(PostDelivery deliver) {
        this.postDelivery = deliver;
    }

    @Override
    public void run() {
        ImageLoader loader = postDelivery.loader;
        loader.pendingBitmaps.remove(
                postDelivery.imageLoadTask.url);
    }
}
