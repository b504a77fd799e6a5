// Stand-in for ExoPlayer 2 (not served; a player is a renderer): only what the template preview
// screen calls.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

public interface BandwidthMeter {
    long getBitrateEstimate();

    void addEventListener(Handler eventHandler, EventListener eventListener);

    void removeEventListener(EventListener eventListener);

    TransferListener getTransferListener();

    interface EventListener {
    }
}
