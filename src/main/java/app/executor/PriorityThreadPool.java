/*
 * A fixed-size pool whose backing queue sorts waiting work through PriorityFuture.compareTo.
 * submit wraps each task first so that every queued item is comparable.
 */
package app.executor;

import androidx.annotation.NonNull;

import job.PriorityTask;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

    PriorityThreadPool(int threadCount, ThreadFactory threadFactory) {
        // Core and maximum sizes are equal and the keep-alive is 0, so the thread count stays
        // fixed. Ordering only affects tasks that wait in the queue, since tasks arriving while
        // fewer core threads exist go straight to a new thread.
        super(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS
                , new PriorityBlockingQueue(), threadFactory);
    }
    @NonNull
    public Future<?> submit(@NonNull Runnable task) {
        // The task must be a PriorityTask; any other Runnable fails this cast with
        // ClassCastException.
        PriorityFuture future = new PriorityFuture((PriorityTask) task);
        this.execute(future);
        return future;
    }
}
