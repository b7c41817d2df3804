/*
 * Wraps a task so the thread running it carries a name built from a format string and arguments;
 * subclasses supply runTask, and run restores the previous name even if runTask throws.
 */
package util.thread;

public abstract class NamedRunnable implements Runnable {
    protected final String name;

    public NamedRunnable(String format, Object... args) {
        this.name = Strings.format(format, args);
    }

    protected abstract void runTask();

    // Runs the task with the current thread temporarily renamed.
    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(this.name);
        try {
            runTask();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }
}
