/*
 * Stand-in for ExoPlayer r2's DefaultExtractorsFactory (not served by the registries): the
 * stand-in player parses no container, so only the type is used.
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
