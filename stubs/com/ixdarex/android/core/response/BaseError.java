// Stand-in for the GIF API error (com.ixdarex.android.core.response.BaseError) of an unserved GIF
// search library: a failed call's HTTP status (0 when no answer came) and message.
package com.ixdarex.android.core.response;

public class BaseError {
    private final int status;
    private final String message;

    public BaseError(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
