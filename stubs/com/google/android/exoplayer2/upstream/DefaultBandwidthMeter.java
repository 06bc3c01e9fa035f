/*
 * Stand-in for ExoPlayer r2's DefaultBandwidthMeter (not served by the registries): only the type
 * is used.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
