package app.task;

public class LoadException extends Exception {
    public LoadException() { }

    /**
     * Nothing from response is kept, so message and cause stay null.
     */
    public LoadException(LoadResponse response) {
    }

    public LoadException(Throwable cause) {
        super(cause);
    }

    void setTimeout(long millis) {
    }
}
