/*
 * Holds the outcome of a load: either a value with a Volley cache entry, or a LoadException.
 */
package app.task;

import com.android.volley.Cache;

public class Result2<T> {
    /**
     * A mutable flag that callers can set once they have consumed this result; nothing here reads
     * it.
     */
    public boolean handled = false;
    public final T value;
    public final Cache.Entry errorCallback;
    public final LoadException error;

    private Result2(T value, Cache.Entry errorCallback) {
        this.value = value;
        this.errorCallback = errorCallback;
        this.error = null;
    }

    /**
     * Error results carry neither a value nor a cache entry.
     */
    private Result2(LoadException error) {
        this.value = null;
        this.errorCallback = null;
        this.error = error;
    }

    public static <T> Result2<T> ofError(LoadException error) {
        return new Result2<>(error);
    }

    public static <T> Result2<T> ofValue(T value, Cache.Entry errorCallback) {
        return new Result2<>(value, errorCallback);
    }

    public boolean isSuccess() {
        // Success means only that no error is stored. A value result counts as a success even when
        // its value is null, and ofError(null) would also report success.
        return error == null;
    }

    public interface SuccessCallback<T> {
        void onSuccess(T resource);
    }

    public interface ErrorCallback {
        void onError(LoadException exception);
    }
}
