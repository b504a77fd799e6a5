// Stand-in for the coolerfall download manager (com.coolerfall:android-http-download-manager, not
// served): only the members the app calls. Its downloads run on OkHttp, each call tagged with its id.
package com.coolerfall.download;

import okhttp3.OkHttpClient;

public class OkHttpDownloader {
    final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }
}
