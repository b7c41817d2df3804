/*
 * Supplies the app's three executors: a main-thread executor, a one-thread disk executor and a
 * fixed-size worker pool that runs queued tasks by priority. All three are built once in the
 * constructor and then handed out unchanged by the getters.
 */
package app.executor;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DefaultExecutors implements Executors2{
    /**
     * Threads in the worker pool, at twice the core count plus one; with 4 cores this gives 4 * 2
     * + 1 = 9.
     */
    private static final int THREAD_COUNT = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private final Executor mainExecutor;
    private final Executor diskExecutor;
    private final PriorityThreadPool workerPool;

    DefaultExecutors() {
        // Worker threads lower themselves to background priority when they start, so they compete
        // less with the UI thread.
        PriorityThreadFactory threadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        this.workerPool=new PriorityThreadPool(THREAD_COUNT,threadFactory);
        // A single thread runs disk jobs one at a time, in the order they were submitted.
        this.diskExecutor = Executors.newSingleThreadExecutor();
        this.mainExecutor = new MainThreadExecutor();
    }


    public Executor getMainExecutor() {
        return mainExecutor;
    }


    public Executor getDiskExecutor() {
        return diskExecutor;
    }

    public PriorityThreadPool getWorkerPool() {
        return workerPool;
    }
}
