// Stand-in for ExoPlayer 2 (not served; a player is a renderer): only what the template preview
// screen calls.
package com.google.android.exoplayer2;

/** The player states and the listener of their changes. */
public interface Player {
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int REPEAT_MODE_ALL = 2;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
