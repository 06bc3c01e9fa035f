/*
 * Stand-in for ExoPlayer r2's TrackGroupArray (not served by the registries): its length only.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}
