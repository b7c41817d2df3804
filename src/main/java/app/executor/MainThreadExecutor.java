/*
 * Runs commands on the Android main thread.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(@NonNull Runnable command) {
        // Posting queues the command on the main looper, so it runs later even when execute is
        // called from the main thread itself.
        mainHandler.post(command);
    }
}
