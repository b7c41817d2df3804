package app.threading;

import android.os.Process;

/**
 * A runnable that sets the Android thread priority to
 * {@link Process#THREAD_PRIORITY_DEFAULT} before running its delegate.
 */
/*package*/ final class PriorityRunnable implements Runnable {

    /** The runnable to delegate to after setting the priority. */
    private final Runnable delegate;

    /**
     * @param delegate The runnable to delegate to after setting the priority.
     * @param unused   Ignored.
     */
    public PriorityRunnable(Runnable delegate, int unused) {
        // The second argument is not stored, so every instance runs its delegate at default
        // priority.
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        // Applies to the running thread, so it replaces any priority the thread got from whoever
        // created it before the delegate runs.
        Process.setThreadPriority( Process.THREAD_PRIORITY_DEFAULT);

        delegate.run();
    }
}
