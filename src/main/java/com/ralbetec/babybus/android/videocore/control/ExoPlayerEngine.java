package com.ralbetec.babybus.android.videocore.control;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.g.l;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.v;
import com.ralbetec.babybus.android.videocore.R;
import com.ralbetec.babybus.android.videocore.widget.SimpleExoPlayerView;

/**
 * A player exists only between attachView() and release(). Every other method except isPrepared()
 * and release() needs attachView() first.
 */
public class ExoPlayerEngine implements PlayerEngine {

    private Context context;
    private v player;
    /**
     * One static meter shared by all engines. Track selection and the data source factory both
     * receive it.
     */
    private static final com.google.android.exoplayer2.g.j defaultBandwidthMeter = new com.google.android.exoplayer2.g.j();
    private q.a_2 playerEventListener;

    public ExoPlayerEngine(Context context, q.a_2 listener) {
        this.context = context;
        this.playerEventListener = listener;
    }

    @Override
    public void attachView(SimpleExoPlayerView playerView) {
        com.google.android.exoplayer2.f.a_2.a_3 videoTrackSelectionFactory =
                new com.google.android.exoplayer2.f.a_2.a_3(defaultBandwidthMeter);
        com.google.android.exoplayer2.f.c_2 trackSelector = new com.google.android.exoplayer2.f.c_2(videoTrackSelectionFactory);
        // 1.创建exoPlayer播放器
        player = g_2.a(context, trackSelector);
        // The listener is attached before the player reaches the view or gets a source, so no
        // state events are missed.
        player.a(playerEventListener);
        //绑定播放器
        playerView.setPlayer(player);
    }

    @Override
    public boolean isPrepared() {
        // True only after attachView() and before release(). It does not mean a source is loaded.
        return player != null;
    }

    @Override
    public int getBufferPercent() {
        return player.a();
    }

    @Override
    public void setDataSource(String dataSourceUrl) {
        // 2.创建数据源工厂
        l dataSourceFactory = new l(
                context, com.google.android.exoplayer2.h.v.a(context, context.getString(R.string.videocore_application_name)),
                defaultBandwidthMeter);
        com.google.android.exoplayer2.c.c_2 extractorsFactory = new com.google.android.exoplayer2.c.c_2();
        // 3.解析视频源的资源
        com.google.android.exoplayer2.source.c_2 videoSource = new com.google.android.exoplayer2.source.c_2(Uri.parse(dataSourceUrl),
                dataSourceFactory, extractorsFactory, null, null);
        // A new source can be set on the same player, with no new player created per URL.
        player.a(videoSource);
    }

    @Override
    public void play() {
        //4.显示到屏幕.
        player.a(true);
    }

    @Override
    public void pause() {
        player.a(false);
    }

    @Override
    public void stop() {
        player.d();
    }

    @Override
    public boolean isPlaying() {
        return player.b();
    }

    @Override
    public void seekTo(long milliSeconds) {
        player.a(milliSeconds);
    }

    @Override
    public long getCurrentPosition() {
        return player.h();
    }

    @Override
    public long getDuration() {
        return player.g();
    }

    @Override
    public void release() {
        if (player != null){
            player.e();
            // Cleared so isPrepared() reports false and a second release() does nothing.
            player = null;
        }
    }


}
