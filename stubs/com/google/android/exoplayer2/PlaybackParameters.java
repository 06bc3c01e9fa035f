/*
 * Stand-in for ExoPlayer r2's PlaybackParameters (not served by the registries): only the type is
 * used.
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
