/*
 * Stand-in for ExoPlayer r2's DefaultDataSourceFactory (not served by the registries): keeps the
 * user agent that the stand-in player sends when it reads a stream.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {

    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
