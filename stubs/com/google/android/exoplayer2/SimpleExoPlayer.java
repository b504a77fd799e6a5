// Stand-in for ExoPlayer 2 (not served; a player is a renderer): only what the template preview
// screen calls. Nothing is decoded or shown: prepare() reads the source through (a file or an
// http(s) URL) on a thread, then reports STATE_READY to the listeners, or an error when it can't
// be read, on the main looper.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;

    public void addListener(EventListener listener) {
        this.listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void setRepeatMode(int repeatMode) {
    }

    public void seekTo(int windowIndex, long positionMs) {
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        String source = mediaSource.getUri().toString();
        this.handler.post(() -> stateChanged(STATE_BUFFERING));
        new Thread(() -> {
            try (InputStream in = new File(source).exists() ? new FileInputStream(source) : new URL(source).openStream()) {
                in.readAllBytes();
                this.handler.post(() -> stateChanged(STATE_READY));
            } catch (Exception e) {
                ExoPlaybackException error = new ExoPlaybackException(e);
                this.handler.post(() -> this.listeners.forEach(listener -> listener.onPlayerError(error)));
            }
        }).start();
    }

    /** Frees the player: its listeners hear nothing more. */
    public void release() {
        this.listeners.clear();
    }

    private void stateChanged(int state) {
        this.listeners.forEach(listener -> listener.onPlayerStateChanged(this.playWhenReady, state));
    }
}
