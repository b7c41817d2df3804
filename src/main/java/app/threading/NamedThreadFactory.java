package app.threading;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Simple implementation of {@link ThreadFactory} which allows callers to specify the name of the
 * thread being produced.
 */
public class NamedThreadFactory implements ThreadFactory {

    /** The name of the threads being created by this factory. */
    private final String threadName;

    /** A default thread factory to which thread creation is delegated. */
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    /**
     * Constructs the factory.
     *
     * @param name The name of the threads created by this factory.
     */
    public NamedThreadFactory(@RecentlyNonNull String name) {
        // A null name fails here with NullPointerException, not later when a thread is created.
        Preconditions.checkNotNull(name, "Name must not be null");
        this.threadName = name;
    }

    @Override
    @RecentlyNonNull
    public final Thread newThread(@RecentlyNonNull Runnable runnable) {
        // Every thread from this factory gets the same name. The wrapper resets the thread to
        // default priority when it starts.
        Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable, 0));
        thread.setName(threadName);
        return thread;
    }
}
