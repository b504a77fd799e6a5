// Stand-in for the coolerfall download manager (com.coolerfall:android-http-download-manager, not
// served): only the members the app calls. Its downloads run on OkHttp, each call tagged with its id.
package com.coolerfall.download;

import android.content.Context;

import okhttp3.Call;

public class DownloadManager {
    private final OkHttpDownloader downloader;

    private DownloadManager(OkHttpDownloader downloader) {
        this.downloader = downloader;
    }

    /** Stops the download with this id, if one is queued or running; true when one was. */
    public boolean cancel(int downloadId) {
        boolean cancelled = false;
        for (Call call : this.downloader.client.dispatcher().queuedCalls()) {
            cancelled |= cancel(call, downloadId);
        }
        for (Call call : this.downloader.client.dispatcher().runningCalls()) {
            cancelled |= cancel(call, downloadId);
        }
        return cancelled;
    }

    private static boolean cancel(Call call, int downloadId) {
        if (!Integer.valueOf(downloadId).equals(call.request().tag())) {
            return false;
        }
        call.cancel();
        return true;
    }

    public static class Builder {
        private OkHttpDownloader downloader;

        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this.downloader);
        }
    }
}
