// Stand-in for Fast Android Networking: com.androidnetworking.error.ANError.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }
}
