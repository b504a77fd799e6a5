// Stand-in for ExoPlayer 2 (not served; a player is a renderer): only what the template preview
// screen calls.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
