/*
 * Wraps an internal st response and renders it as JSON under the keys Adapter, Latency,
 * Credentials and Ad Error, or as pretty-printed text. The optional bt error is converted to
 * AdError2 once, in the constructor.
 */
package app.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.ads.st;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseInfo {
    private final st response;

    private final AdError2 error;


    private ResponseInfo(st response) {
        this.response = response;
        bt errorInfo = response.e;
        this.error = errorInfo == null ? null : errorInfo.a();
    }

    /**
     * Returns null rather than throwing for a null response, so callers must check the result.
     */
    public static ResponseInfo fromResponse(st response) {
        if (response != null) {
            return new ResponseInfo(response);
        }
        return null;
    }

    @RecentlyNonNull
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Adapter", response.b);
        json.put("Latency", response.c);

        JSONObject credentials = new JSONObject();
        // Copies each entry of the map into a nested object stored under the Credentials key.
        for (String key : response.f.keySet()) {
            credentials.put(key, response.f.get(key));
        }
        json.put("Credentials", credentials);

        // A missing error is written as the string "null", so the key is always present.
        json.put("Ad Error", error == null ? "null" : error.toJson());

        return json;
    }


    @RecentlyNonNull
    @Override
    public String toString() {
        try {
            return toJson().toString(2);
        } catch (JSONException exception) {
            return "Error forming toString output.";
        }
    }
}
