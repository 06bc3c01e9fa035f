/*
 * Stand-in for ExoPlayer r2's TrackSelectionArray (not served by the registries): its length only.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    public final int length;

    public TrackSelectionArray(int length) {
        this.length = length;
    }
}
