/*
 * Stand-in for ExoPlayer r2's Timeline (not served by the registries): only the type is used.
 */
package com.google.android.exoplayer2;

public abstract class Timeline {
}
