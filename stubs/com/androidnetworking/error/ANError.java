// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking, not served):
// the form POST that the app calls, handed on to OkHttp; the answer comes on the main looper.
package com.androidnetworking.error;

/** A request that failed: no answer, or an answer that is not 2xx. */
public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
