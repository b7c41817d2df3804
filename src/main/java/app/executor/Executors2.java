/*
 * Gives access to a main-thread executor, a disk executor and a priority worker pool.
 */
package app.executor;

import java.util.concurrent.Executor;

public interface Executors2 {
    Executor getMainExecutor();

    Executor getDiskExecutor();

    PriorityThreadPool getWorkerPool();

}
