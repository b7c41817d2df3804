/*
 * Holds an ad error's code, message, domain and optional cause, and converts it either to the
 * internal bt form or to JSON, which toString pretty-prints. toJson recurses through the whole
 * cause chain, while toErrorInfo carries only one level of cause.
 */
package app.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.bt;

import org.json.JSONException;
import org.json.JSONObject;

public class AdError2 {
    private final int code;
    private final String message;
    private final String domain;
    private final AdError2 cause;

    public AdError2(
            int code,
            @RecentlyNonNull String message,
            @RecentlyNonNull String domain) {
        this(code, message, domain, null);
    }

    public AdError2(
            int code,
            @RecentlyNonNull String message,
            @RecentlyNonNull String domain,
            AdError2 cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only the direct cause is converted, and it is built with null for its own cause, so links
     * deeper than one level are lost here.
     */
    public final bt toErrorInfo() {
        bt causeInfo = null;
        AdError2 causeError = cause;
        if (causeError != null) {
            causeInfo = new bt(causeError.code, causeError.message, causeError.domain, null, null);
        }
        return new bt(this.code, this.message, this.domain, causeInfo, null);
    }

    @RecentlyNonNull
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Code", code);
        json.put("Message", this.message);
        json.put("Domain", this.domain);
        // A missing cause is written as the string "null", not JSON null, so the Cause key is
        // always present.
        json.put("Cause", cause == null ? "null" : cause.toJson());

        return json;
    }

    @RecentlyNonNull
    @Override
    public String toString() {
        try {
            // Uses an indent of 2 spaces; a JSONException yields the fixed message instead of
            // propagating.
            return toJson().toString(2);
        } catch (JSONException exception) {
            return "Error forming toString output.";
        }
    }

}
