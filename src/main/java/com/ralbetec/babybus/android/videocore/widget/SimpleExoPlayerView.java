/*
 * A FrameLayout that stores the SimpleExoPlayer passed to setPlayer. It adds no drawing or layout
 * of its own beyond FrameLayout's.
 */
package com.ralbetec.babybus.android.videocore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The surface the player draws on.
 */
public class SimpleExoPlayerView extends FrameLayout {
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the reference, and passing null clears it.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}
