/*
 * Wraps a SimpleExoPlayer behind PlayerEngine. attachView must run first: it builds the player
 * with adaptive track selection, adds the listener given to the constructor and binds the player
 * to the view. Every other method except isPrepared and release dereferences that player.
 * setDataSource prepares an extractor-based source from a URL, and play and pause only toggle
 * play-when-ready, so playback begins once the player reaches the ready state. release frees the
 * player and clears the reference.
 */
package com.ralbetec.babybus.android.videocore.control;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ralbetec.babybus.android.videocore.R;
import com.ralbetec.babybus.android.videocore.widget.SimpleExoPlayerView;

public class ExoPlayerEngine implements PlayerEngine {

    private Context context;
    private SimpleExoPlayer player;
    /**
     * Static, so every engine instance shares one bandwidth estimate. The same meter feeds
     * adaptive track selection and, through the data source factory, receives transfer
     * measurements.
     */
    private static final DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
    private Player.EventListener playerEventListener;

    public ExoPlayerEngine(Context context, Player.EventListener listener) {
        this.context = context;
        this.playerEventListener = listener;
    }

    @Override
    public void attachView(SimpleExoPlayerView playerView) {
        // Each call builds a fresh player and overwrites the field, so the view and the listener
        // end up bound to the newest player.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // 1.创建exoPlayer播放器
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        player.addListener(playerEventListener);
        //绑定播放器
        playerView.setPlayer(player);
    }

    @Override
    public boolean isPrepared() {
        // True as soon as attachView has built the player, even before any source is prepared, and
        // false again after release.
        return player != null;
    }

    @Override
    public int getBufferPercent() {
        return player.getBufferedPercentage();
    }

    @Override
    public void setDataSource(String dataSourceUrl) {
        // 2.创建数据源工厂
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                context, Util.getUserAgent(context, context.getString(R.string.videocore_application_name)),
                defaultBandwidthMeter);
        // With a null handler and listener the source raises no source-level events; load failures
        // still reach the player's onPlayerError as source errors.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // 3.解析视频源的资源
        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(dataSourceUrl),
                dataSourceFactory, extractorsFactory, null, null);
        player.prepare(videoSource);
    }

    @Override
    public void play() {
        //4.显示到屏幕.
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public boolean isPlaying() {
        // Reports the play-when-ready flag, so it stays true while buffering or after the media
        // ends, as long as play was requested.
        return player.getPlayWhenReady();
    }

    @Override
    public void seekTo(long milliSeconds) {
        player.seekTo(milliSeconds);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    @Override
    public void release() {
        // Nulling the field makes a second release a no-op and makes isPrepared return false.
        if (player != null){
            player.release();
            player = null;
        }
    }


}
