package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley request queue, made on first use with the application context. */
public class RequestQueueHolder {

    private static RequestQueue queue;

    public static synchronized RequestQueue getInstance(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public static RequestQueue get(Context context) {
        return getInstance(context);
    }

    public static RequestQueue create(Context context) {
        return getInstance(context);
    }
}
