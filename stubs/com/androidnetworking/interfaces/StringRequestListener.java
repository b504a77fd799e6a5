// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking, not served):
// the form POST that the app calls, handed on to OkHttp; the answer comes on the main looper.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError error);
}
