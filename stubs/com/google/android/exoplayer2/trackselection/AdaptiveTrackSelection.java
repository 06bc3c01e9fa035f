/*
 * Stand-in for ExoPlayer r2's AdaptiveTrackSelection (not served by the registries): its factory
 * only, which the stand-in track selector takes.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
