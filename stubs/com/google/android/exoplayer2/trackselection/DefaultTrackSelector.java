/*
 * Stand-in for ExoPlayer r2's DefaultTrackSelector (not served by the registries): the stand-in
 * player has one track, so nothing is selected.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
