package com.ralbetec.babybus.android.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import java.io.File;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import server.ApiServer;

/** The player against the API server stand-in and the player stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class VideoPlayTest {

    private final TestScheduler clock = new TestScheduler();
    private ApiServer server;
    private ActivityController<VideoPlayActivity> controller;
    private VideoPlayActivity player;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        server = new ApiServer(new File("stubs/server"));
        ApiClient.getInstance().baseUrl2(server.baseUrl());
        // the splash's first-launch settings, without the rest hours, which depend on the hour the tests run
        VideoSettingHelper.saveVideoSetting(new VideoSettingBean(false, false, false, "23:00", "05:00", false, "13:00", "14:00", 30 * 60 * 1000, 0, false, false, 0));
        net(ConnectivityManager.TYPE_WIFI, 0);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        RxJavaPlugins.reset();
        server.stop();
    }

    private static void net(int type, int subtype) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    private VideoPlayActivity open(Intent intent) {
        controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        player = controller.get();
        idle();
        return player;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void anAlbumListsItsEpisodesAndPlaysTheStartEpisode() {
        open(new Intent().putExtra("column_id", 2).putExtra("topic_id", 11).putExtra("pos", 1));
        assertEquals("数字儿歌", text(R.id.video_tv_video_player_album));
        assertEquals(3, ((RecyclerView) player.findViewById(R.id.video_rv_video_list)).getAdapter().getItemCount());
        assertEquals("第2集  两只老虎", text(R.id.video_tv_video_player_name));
        assertEquals("00:06", text(R.id.video_tv_length_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("第3集  拔萝卜", text(R.id.video_tv_video_player_name));
    }
}
