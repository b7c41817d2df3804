/*
 * Checked exception for failed loads. Only the Throwable constructor records anything, namely the
 * cause.
 */
package app.task;

import com.android.volley.NetworkResponse;

public class LoadException extends Exception {
    public LoadException() { }

    public LoadException(NetworkResponse response) {
    }

    public LoadException(Throwable cause) {
        super(cause);
    }

    void setTimeout(long millis) {
    }
}
