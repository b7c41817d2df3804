/*
 * Wraps a PriorityTask as a FutureTask whose ordering lets a PriorityBlockingQueue hand out tasks
 * by priority, then by order.
 */
package app.executor;

import androidx.annotation.NonNull;

import job.PriorityTask;

import work.Priority;

import java.util.concurrent.FutureTask;

public class PriorityFuture extends FutureTask<PriorityTask> implements Comparable<PriorityFuture> {
    private final PriorityTask runnable;

    PriorityFuture(PriorityTask runnable) {
        super(runnable, null);
        this.runnable = runnable;
    }

    public int compareTo(@NonNull PriorityFuture another) {
        Priority me = this.runnable.priority;
        Priority them = another.runnable.priority;
        // The queue takes the smallest element first. For different priorities, ordinals 2 (this)
        // and 0 give 0 - 2 = -2, so the higher ordinal runs first. For equal priorities, orders 3
        // and 5 give -2, so the lower order runs first.
        return me == them ? this.runnable.order - another.runnable.order : them.ordinal() - me.ordinal();
    }
}
