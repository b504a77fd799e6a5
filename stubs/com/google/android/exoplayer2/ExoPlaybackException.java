// Stand-in for ExoPlayer 2 (not served; a player is a renderer): only what the template preview
// screen calls.
package com.google.android.exoplayer2;

/** A source that could not be loaded. */
public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
