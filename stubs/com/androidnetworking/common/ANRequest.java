// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking, not served):
// the form POST that the app calls, handed on to OkHttp; the answer comes on the main looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds an OkHttp form POST and delivers its answer on the main looper; the priority handed to
 * the builder is ignored in this stub, unlike Fast Android Networking, which uses it to order
 * requests.
 */
public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    /** Sends the request; the listener hears the answer as text, or the error. */
    public void getAsString(StringRequestListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        CLIENT.newCall(this.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                boolean ok = response.isSuccessful();
                handler.post(() -> {
                    if (ok) {
                        listener.onResponse(body);
                    } else {
                        listener.onError(new ANError(response.code() + " " + body));
                    }
                });
            }
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private final FormBody.Builder form = new FormBody.Builder();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            this.form.add(key, value);
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(this.url).post(this.form.build()).build());
        }
    }
}
