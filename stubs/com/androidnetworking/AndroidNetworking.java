// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking, not served):
// the form POST that the app calls, handed on to OkHttp; the answer comes on the main looper.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
