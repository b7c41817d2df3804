package app.threading;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Simple implementation of {@link ThreadFactory} which allows callers to specify the name of the
 * thread being produced; each thread name gets an increasing index.
 */
public class CountedThreadFactory implements ThreadFactory {

    /** The name of the threads being created by this factory. */
    private final String threadName;

    /** A counter used to track number of threads for their name. */
    private final AtomicInteger threadCounter = new AtomicInteger();

    /** A default thread factory to which thread creation is delegated. */
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    /**
     * Constructs the factory.
     *
     * @param name The name of the threads created by this factory.
     */
    public CountedThreadFactory(@RecentlyNonNull String name) {
        // A null name fails here, before any thread is created.
        Preconditions.checkNotNull(name, "Name must not be null");
        this.threadName = name;
    }

    @Override
    @RecentlyNonNull
    public final Thread newThread(@RecentlyNonNull Runnable runnable) {
        // Create the thread using the default name.
        Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable, 0));

        // Override the name with an incrementing value.
        String name = threadName;
        // getAndIncrement is atomic, so threads created concurrently never share an index; the
        // first thread gets index 0.
        int count = threadCounter.getAndIncrement();
        // 13 + length is only an initial capacity; the builder grows if the number needs more
        // digits. Example: name "io" with count 3 gives "io[3]".
        thread.setName(new StringBuilder(13 + name.length())
                .append(name)
                .append("[")
                .append(count)
                .append("]")
                .toString());

        // Return the thread.
        return thread;
    }
}
