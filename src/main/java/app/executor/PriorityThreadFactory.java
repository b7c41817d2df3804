/*
 * Creates threads that set their own OS priority before running their task.
 */
package app.executor;

import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    private final int priority;

    PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    public Thread newThread(@NonNull final Runnable runnable) {
        // The priority is set inside the new thread because Process.setThreadPriority applies to
        // the calling thread.
        Runnable wrapperRunnable = new Runnable() {
            public void run() {
                try {
                    // Any failure is ignored, so the task still runs, just at the default
                    // priority.
                    Process.setThreadPriority(PriorityThreadFactory.this.priority);
                } catch (Throwable e) {
                }

                runnable.run();
            }
        };
        return new Thread(wrapperRunnable);
    }
}
