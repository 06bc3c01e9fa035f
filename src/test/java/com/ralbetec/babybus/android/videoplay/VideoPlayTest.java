/*
 * Drives VideoPlayActivity in landscape through Robolectric against a local ApiServer, or against
 * an OkHttp MockWebServer built by api() in the playback-policy tests. IO work runs inline on a
 * trampoline, and computation work runs on a TestScheduler. Timers on that scheduler, such as the
 * watch limit, rest checks, speed sampling and the policy timer, move only when a test calls
 * clock.advanceTimeBy; main-thread work moves through idle() and idleFor. Each test opens an album
 * with open(), acts with click(), pick(), tapInPopup() and answer(), and reads text(), toast(),
 * popup() and playing(). tearDown destroys whatever activity a test leaves open.
 */
package com.ralbetec.babybus.android.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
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
import android.widget.SeekBar;
import com.ralbetec.babybus.android.chantrecommend.MainActivity;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheHelper;
import com.ralbetec.babybus.core.service.video.VideoPlayCountBean;
import com.ralbetec.babybus.core.service.video.VideoRecordBean;
import com.ralbetec.babybus.core.service.video.VideoRecordHelper;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;
import static org.junit.Assert.assertFalse;

/** The player against the API server stand-in and the player stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class VideoPlayTest {

    /**
     * Computation-scheduled time stands still until a test advances this clock, so the limit and
     * rest popups appear only when a test asks.
     */
    private final TestScheduler clock = new TestScheduler();
    private ApiServer server;
    /**
     * Set to null by close(), so tearDown skips an activity that is already destroyed.
     */
    private ActivityController<VideoPlayActivity> controller;
    private VideoPlayActivity player;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Installed as the computation scheduler for every test in this file; tearDown's reset
        // removes it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        server = new ApiServer(new File("stubs/server"));
        ApiClient.getInstance().baseUrl(server.baseUrl());
        // the splash's first-launch settings, without the rest hours, which depend on the hour the tests run
        VideoSettingHelper.saveVideoSetting(new VideoSettingBean(false, false, false, "23:00", "05:00", false, "13:00", "14:00", 30 * 60 * 1000, 0, false, false, 0));
        // Wi-Fi, so play starts without the mobile-data quiz.
        net(ConnectivityManager.TYPE_WIFI, 0);
        // the cue tones are a tenth of a second long
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        // the fast-tap guard keeps the last tap's time across tests, whose clocks start over
        allowTap();
    }

    /**
     * Writes the private static lastClickTime of ClickUtils through reflection. Setting it to -500
     * places the last tap half a second before clock zero, so the next tap is not dropped as too
     * quick. Tests that tap twice in a row call it again between the taps.
     */
    private static void allowTap() throws Exception {
        java.lang.reflect.Field lastClick = com.ralbetec.babybus.core.util.ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -500);
    }

    @After
    public void tearDown() {
        // Idles first so work posted by the test's last action runs before the activity is torn
        // down.
        idle();
        if (controller != null) controller.pause().stop().destroy();
        RxJavaPlugins.reset();
        server.stop();
    }

    private static void net(int type, int subtype) {
        // Always installs a connected network of the given type and subtype; tests that need to be
        // offline clear the active network by hand.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    private VideoPlayActivity open(Intent intent) {
        // setup() leaves the activity resumed, and the idle() that follows lets its first loads
        // and play start.
        controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        player = controller.get();
        idle();
        return player;
    }

    private void idle() {
        // Runs only tasks that are already due; tests use idleFor wherever a delay must pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private Intent album(int pos) {
        // Topic 11 in column 2 is the three-episode album used throughout. A negative pos leaves
        // the extra out, so the player picks the start episode itself.
        Intent intent = new Intent().putExtra("column_id", 2).putExtra("topic_id", 11);
        return pos < 0 ? intent : intent.putExtra("pos", pos);
    }

    private void close() {
        // Ends the full lifecycle so a test can open the player again.
        controller.pause().stop().destroy();
        controller = null;
    }

    private void pick(int position) {
        RecyclerView list = player.findViewById(R.id.video_rv_video_list);
        // The list is given a size and laid out, then the looper runs a second so rows are bound
        // before the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static File media(String name, int bytes) throws Exception {
        // Writes `bytes` zero bytes to a file in the cache directory. The expected lengths follow
        // the size: 4 * 8192 bytes shows 00:04 and 2 * 8192 shows 00:02.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /** A tap, then the main looper, which also lets the taps' debouncer take the next tap. */
    private void click(int id) {
        // Only the main looper runs here, so taps are not affected by the computation clock.
        player.findViewById(id).performClick();
        idle();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static boolean shown(View view) {
        // Only VISIBLE counts; both INVISIBLE and GONE read as not shown.
        return view.getVisibility() == View.VISIBLE;
    }

    private static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void tapInPopup(int id) {
        // Clicks inside the latest popup, then idles.
        popup().getContentView().findViewById(id).performClick();
        idle();
    }

    /** Answers the parental quiz: the product, or a wrong number. */
    private void answer(boolean right) {
        android.app.Dialog quiz = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Splitting on runs of non-digits leaves the numbers in order. Worked example: a question
        // "3×4=?" splits to "3" and "4", giving 12, and the wrong answer is 13. The question must
        // start with a digit, because a leading non-digit would leave factors[0] empty.
        String[] factors = ((TextView) quiz.findViewById(com.ralbetec.babybus.core.service.R.id.common_tv_answer_question)).getText().toString().split("\\D+");
        int product = Integer.parseInt(factors[0]) * Integer.parseInt(factors[1]);
        ((TextView) quiz.findViewById(com.ralbetec.babybus.core.service.R.id.common_et_answer)).setText(String.valueOf(right ? product : product + 1));
        quiz.findViewById(com.ralbetec.babybus.core.service.R.id.common_tv_answer_confirm).performClick();
        idle();
    }

    /** The time of day the given minutes from now, as the settings store it. */
    private static String hhmm(int minutes) {
        // Worked example: if it is 23:50 now, hhmm(30) gives "00:20" because the time wraps past
        // midnight. The long literal keeps minutes * 60000 from overflowing int.
        return android.text.format.DateFormat.format("HH:mm", System.currentTimeMillis() + minutes * 60_000L).toString();
    }

    private boolean playing() {
        // Compares seek bar progress across 1.1 s of looper time; any increase counts as playing.
        // The check itself moves playback on by that much.
        long before = ((SeekBar) player.findViewById(R.id.video_seekBar)).getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return ((SeekBar) player.findViewById(R.id.video_seekBar)).getProgress() > before;
    }

    @Test
    public void anAlbumListsItsEpisodesAndPlaysTheStartEpisode() {
        // pos 1 starts the album at its second episode.
        open(new Intent().putExtra("column_id", 2).putExtra("topic_id", 11).putExtra("pos", 1));
        assertEquals("数字儿歌", text(R.id.video_tv_video_player_album));
        assertEquals(3, ((RecyclerView) player.findViewById(R.id.video_rv_video_list)).getAdapter().getItemCount());
        assertEquals("第2集  两只老虎", text(R.id.video_tv_video_player_name));
        assertEquals("00:06", text(R.id.video_tv_length_time));
        // Seven seconds of looper time runs past the six-second episode, and play moves on to the
        // next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("第3集  拔萝卜", text(R.id.video_tv_video_player_name));
    }

    @Test
    public void withoutPosTheAlbumStartsAtItsLatestRecordAndAFailedLoadShowsTheServerText() {
        // The saved record names video 3 of topic 11, and with no pos the player opens at it.
        VideoRecordBean record = new VideoRecordBean();
        record.setTopicId(11);
        record.setVideoId(3);
        VideoRecordHelper.saveVideoRecord(record);
        open(album(-1));
        assertEquals("第3集  拔萝卜", text(R.id.video_tv_video_player_name));
        close();

        // For this topic id the player must show the server-failure text in its failure view.
        open(new Intent().putExtra("column_id", 2).putExtra("topic_id", 99));
        assertTrue(shown(player.findViewById(R.id.video_ll_video_player_failed)));
        assertEquals(player.getString(R.string.video_failed_on_server), text(R.id.video_tv_video_player_failed));
    }

    @Test
    public void theSourceIsTheDownloadThenTheCacheThenThePlayUrlThroughTheCacheProxyAndEachPlayIsRecorded() throws Exception {
        File downloads = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");
        // The manager must be initialised before addCompleted can register a finished download.
        DownloadManager.Builder.create().dbName("video.db").dbVersion(9).savePath(downloads.getPath()).taskLimits(3, 0).init();
        DownloadInfo done = new DownloadInfo();
        done.setSourceId("1");
        done.setVideoDefinition("360");
        // Source 1 gets a finished download of 4 * 8192 bytes and also a cache entry, so episode 1
        // shows which source comes first.
        DownloadManager.getInstance().addCompleted(done, media("d1", 4 * 8192));
        // Episode 2 has only a cache entry, of 2 * 8192 bytes.
        VideoCacheHelper.saveVideoCache(new VideoCacheBean(1, "小星星", "", 1, "360", media("c1", 8192).getPath(), 8192, 1));
        VideoCacheHelper.saveVideoCache(new VideoCacheBean(2, "两只老虎", "", 1, "360", media("c2", 2 * 8192).getPath(), 2 * 8192, 1));
        VideoSettingHelper.updateVideoSetting("canCache", true);
        VideoSettingHelper.updateVideoSetting("canCacheForSDAvailSize", true);
        // free space, for when this test is the first to start the cache
        org.robolectric.shadows.ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 4 << 20, 2 << 20, 2 << 20);

        open(album(0));
        assertEquals("download first", "00:04", text(R.id.video_tv_length_time));
        RecyclerView list = player.findViewById(R.id.video_rv_video_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // the third episode's address is still on its way to the main thread when the second is tapped
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Without this, the second tap would fall too soon after the first and be dropped.
        allowTap();
        second.performClick();
        idle();
        assertEquals("第2集  两只老虎", text(R.id.video_tv_video_player_name));
        assertEquals("then the cache", "00:02", text(R.id.video_tv_length_time));
        pick(2);
        assertEquals("第3集  拔萝卜", text(R.id.video_tv_video_player_name));
        assertEquals("then the play URL", "00:06", text(R.id.video_tv_length_time));
        // The proxy writes the cache on its own thread, so this polls for up to 200 × 20 ms = 4 s.
        // It idles each time so main-thread callbacks run too.
        for (int i = 0; i < 200 && VideoCacheHelper.findVideoCache(3) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // 49152 bytes is 6 × 8192, the media the play URL served.
        assertEquals("the proxy keeps what it fetched", 49152, VideoCacheHelper.findVideoCache(3).getVideoFileLength());
        VideoRecordBean record = VideoRecordHelper.findLatestTopicRecord(11);
        assertEquals(3, record.getVideoId());
        assertEquals(2, record.getColumnId());
        assertEquals("数字儿歌", record.getAlbumName());
        // Episodes 1, 2 and 3 each started playing, which gives three counts.
        assertEquals("one record for each switch", 3, DataSupport.findAll(VideoPlayCountBean.class).size());
    }

    @Test
    public void controlsPauseSeekLoopOneAndGoOnByPlayMode() {
        open(album(0));
        View state = player.findViewById(R.id.video_iv_video_player_play_state);
        // The first tap pauses play; ten seconds later the same episode is still showing.
        state.performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("paused", "第1集  小星星", text(R.id.video_tv_video_player_name));
        state.performClick();
        idle();
        SeekBar seekBar = player.findViewById(R.id.video_seekBar);
        // Calls the listener directly with fromUser set to true, as a user's drag would; the bar
        // itself is not moved.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 5000, true);
        assertEquals("00:05", text(R.id.video_tv_show_time));
        // 1.1 s after a 5 s seek passes the first episode's end, and list loop goes on to episode
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("list loop goes on at the end", "第2集  两只老虎", text(R.id.video_tv_video_player_name));

        click(R.id.video_iv_video_player_play_mode);
        // The first mode tap switches to single loop.
        assertEquals("单曲循环", toast());
        // Seven seconds passes the six-second second episode, but single loop replays it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("第2集  两只老虎", text(R.id.video_tv_video_player_name));
        click(R.id.video_iv_video_player_play_mode);
        // A second tap goes back to list loop.
        assertEquals("列表循环", toast());

        click(R.id.video_iv_video_player_back);
        assertTrue(player.isFinishing());
    }

    @Test
    public void theBabyLockHidesTheListShowsTheHintOnTapAndOpensOnLongPress() {
        open(album(0));
        click(R.id.video_iv_video_player_more);
        View lock = player.findViewById(R.id.video_iv_video_player_long_lock);
        // the more menu's lock
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.video_tv_video_player_lock);
        menu.performClick();
        idle();
        // Half a second lets the lock's delayed changes run before the list and hint are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(shown(player.findViewById(R.id.video_rl_video_list)));
        assertTrue("the long-press hint shows for two seconds", shown(lock));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shown(lock));
        // Tapping the video while locked brings the hint back.
        click(R.id.video_textureView);
        assertTrue(shown(lock));
        // Only a long press on the hint opens the lock, and the list shows again.
        lock.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(shown(lock));
        assertTrue(shown(player.findViewById(R.id.video_rl_video_list)));
    }

    @Test
    public void withoutNetworkTheFailureLeadsToTheOfflineTabAndRefreshPlaysOnceItIsBack() {
        // The main screen is built first so it is alive when the player sends the user to one of
        // its tabs.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(album(0));
        // Offline, the network label reads no-network and the failure view mentions offline
        // viewing.
        assertEquals("无网络", text(R.id.video_tv_video_player_net));
        assertTrue(shown(player.findViewById(R.id.video_ll_video_player_failed)));
        assertTrue(text(R.id.video_tv_video_player_failed).contains("离线"));

        net(ConnectivityManager.TYPE_WIFI, 0);
        // Once the network is back, refresh hides the failure view and plays episode 1.
        click(R.id.video_iv_video_player_failed_refresh);
        assertFalse(shown(player.findViewById(R.id.video_ll_video_player_failed)));
        assertEquals("第1集  小星星", text(R.id.video_tv_video_player_name));

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Picking an episode while offline fails again.
        pick(1);
        // Tapping the failure text finishes the player.
        click(R.id.video_tv_video_player_failed);
        assertTrue(player.isFinishing());
        // After that tap, the main screen has tab 1 selected.
        assertEquals(1, ((android.support.design.widget.TabLayout) main.get().findViewById(
                com.ralbetec.babybus.android.chantrecommend.R.id.main_bottom_tab_layout)).getSelectedTabPosition());
        main.pause().stop().destroy();
    }

    @Test
    public void theNetworkLabelFollowsConnectivityChanges() {
        open(album(0));
        assertEquals("WiFi", text(R.id.video_tv_video_player_net));
        // The new network comes into effect only through the CONNECTIVITY_ACTION broadcast that
        // follows.
        net(ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_EDGE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // EDGE is shown as 2G and LTE as 4G.
        assertEquals("2G", text(R.id.video_tv_video_player_net));
        net(ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("4G", text(R.id.video_tv_video_player_net));
        // Closing must also unregister the player's NetControlImpl receiver.
        close();
        assertFalse("leaving releases the player's network receiver", shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof com.ralbetec.babybus.android.videocore.control.NetControlImpl));
    }

    /** An API whose play URL answers and media files are set per policy; it records the policy of each URL request. */
    private final List<String> policies = new ArrayList<>();

    /**
     * mediaByPolicy is indexed by policy ID. A null entry makes GetPlayUrl refuse that policy with
     * ResultCode 1, and a name gives the URL /media/<name> on this server. Topic detail always
     * returns one episode, ID 7, with policy 0 at 360 and policy 1 at 270. Worked example:
     * api(null, "ok") refuses policy 0 and sends policy 1 to /media/ok.
     */
    private MockWebServer api(String... mediaByPolicy) throws Exception {
        MockWebServer api = new MockWebServer();
        api.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/Index/GetTopicDetail")) {
                    return new MockResponse().setBody("{\"ResultCode\":\"0\",\"Data\":{\"Name\":\"A\",\"MediaList\":[{\"ID\":7,\"Name\":\"v\",\"Url\":\"m://t\","
                            + "\"PolicyList\":[{\"PolicyID\":0,\"AppKey\":\"k\",\"DefinitionKey\":\"360\"},{\"PolicyID\":1,\"AppKey\":\"k\",\"DefinitionKey\":\"270\"}]}]}}");
                }
                if (path.startsWith("/Video/GetPlayUrl")) {
                    // Pulls the digits after policyID= out of the posted form. A body without that
                    // key is left whole, and parseInt then fails.
                    String policy = request.getBody().readUtf8().replaceAll(".*policyID=(\\d+).*", "$1");
                    policies.add(policy);
                    // Each policy asked for is recorded before answering, so tests can check the
                    // order of requests.
                    String media = mediaByPolicy[Integer.parseInt(policy)];
                    return new MockResponse().setBody(media == null ? "{\"ResultCode\":\"1\",\"ResultMessage\":\"no\"}"
                            : "{\"ResultCode\":\"0\",\"Data\":\"" + request.getRequestUrl().resolve("/media/" + media) + "\"}");
                }
                MockResponse media = new MockResponse().setBody(new Buffer().write(new byte[8192]));
                // "ok" sends 8192 bytes at once and "slow" sends the same bytes after 2 s; any
                // other media path returns 404.
                return path.equals("/media/ok") ? media : path.equals("/media/slow") ? media.setBodyDelay(2, TimeUnit.SECONDS) : new MockResponse().setResponseCode(404);
            }
        });
        api.start();
        // Replaces the ApiServer base URL for the rest of this test; the next setUp points
        // ApiClient back.
        ApiClient.getInstance().baseUrl(api.url("/").toString());
        return api;
    }

    @Test
    public void aRefusedUrlIsAskedOnceMoreOnTheBackupPolicyAndTwoRefusalsShowTheUrlFailure() throws Exception {
        MockWebServer api = api(null, "ok");
        open(album(0));
        // Policy 0 is refused, so policy 1 is asked next, and its 8192-byte media shows as 00:01.
        assertEquals("[0, 1]", policies.toString());
        assertEquals("00:01", text(R.id.video_tv_length_time));
        close();
        // The player is closed before shutdown so no request reaches a server that has stopped.
        api.shutdown();

        policies.clear();
        api = api(null, null);
        open(album(0));
        // With both policies refused, there are still only two requests before the URL failure
        // shows.
        assertEquals("[0, 1]", policies.toString());
        assertEquals(player.getString(R.string.video_failed_on_video_url), text(R.id.video_tv_video_player_failed));
        api.shutdown();
    }

    @Test
    public void aPlayerErrorOnTheDefaultPolicyFallsBackToTheNextPolicyAndThenShowsTheFailure() throws Exception {
        // The URL for policy 0 is given, but its media returns 404, so the player fails and moves
        // on to policy 1.
        MockWebServer api = api("broken", "ok");
        open(album(0));
        assertEquals("[0, 1]", policies.toString());
        assertFalse(shown(player.findViewById(R.id.video_ll_video_player_failed)));
        assertEquals("00:01", text(R.id.video_tv_length_time));
        close();
        api.shutdown();

        policies.clear();
        api = api("broken", "broken");
        open(album(0));
        assertEquals("[0, 1]", policies.toString());
        // Both media returning 404 end in the same URL failure text as two refusals.
        assertEquals(player.getString(R.string.video_failed_on_video_url), text(R.id.video_tv_video_player_failed));
        api.shutdown();
    }

    @Test
    public void aSlowNetworkOnTheDefaultPolicySwitchesToTheNextPolicy() throws Exception {
        // The delayed body would block an inline trampoline, so IO runs on a real single thread
        // here.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.single());
        MockWebServer api = api("slow", "ok");
        open(album(0));
        // Waits up to 4 s of real time for topic detail, the play URL and the slow media request,
        // the three requests that must come first.
        for (int i = 0; i < 200 && api.getRequestCount() < 3; i++) {
            Thread.sleep(20);
            idle();
        }
        // while the first policy's media loads, the speed monitor samples the device's received bytes every 500 ms
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        idle();
        // The policy 1 request comes from the background thread, so this only polls for up to 6 s.
        for (int i = 0; i < 300 && policies.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals("[0, 1]", policies.toString());
        api.shutdown();
    }

    @Test
    public void theMoreMenuIsRefusedOnAFailureAndOtherwiseOffersItsThreeActions() {
        // This topic fails to load, so the more button is refused with the server-failure toast.
        open(new Intent().putExtra("column_id", 2).putExtra("topic_id", 99));
        click(R.id.video_iv_video_player_more);
        assertEquals(player.getString(R.string.video_failed_on_server), toast());
        // popup() is null when no popup was shown during this test.
        assertTrue(popup() == null || !popup().isShowing());
        close();
        open(album(0));
        click(R.id.video_iv_video_player_more);
        assertTrue(popup().isShowing());
        // On a normal album, the menu's lock entry is labelled 宝宝锁.
        assertEquals("宝宝锁", ((TextView) popup().getContentView().findViewById(R.id.video_tv_video_player_lock)).getText().toString());
    }

    @Test
    public void bedtimeListeningCoversTheScreenKeepsPlayingFollowsTheListAndClosesOnLongPress() {
        open(album(0));
        click(R.id.video_iv_video_player_more);
        // Bedtime listening opens as a popup over the player and names the current episode.
        tapInPopup(R.id.video_tv_video_player_screen);
        android.widget.PopupWindow screen = popup();
        assertTrue(screen.isShowing());
        TextView name = screen.getContentView().findViewById(R.id.video_tv_video_player_screen_video_name);
        assertEquals("01 小星星", name.getText().toString());
        // Stopping the activity stands in for the screen turning off; seven seconds later the
        // second episode is named.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("the screen is off, the songs go on", "02 两只老虎", name.getText().toString());
        // A long press on the popup's lock closes it.
        screen.getContentView().findViewById(R.id.video_iv_video_player_screen_lock).performLongClick();
        assertFalse(screen.isShowing());
        // The activity is brought back to resumed so tearDown's pause, stop and destroy run in a
        // valid order.
        controller.start().resume();
    }

    @Test
    public void theDownloadPopupShowsEachStateDownloadsOnATapAndResumesPlayWhenClosed() throws Exception {
        // The manager must be initialised for the download grid to start tasks.
        DownloadManager.Builder.create().dbName("video.db").dbVersion(9)
                .savePath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "download").getPath()).taskLimits(3, 0).init();
        open(album(0));
        click(R.id.video_iv_video_player_more);
        tapInPopup(R.id.video_tv_video_player_download);
        android.widget.PopupWindow downloads = popup();
        // Opening the download popup pauses play behind it.
        assertFalse("play pauses behind it", playing());
        RecyclerView grid = downloads.getContentView().findViewById(R.id.video_rv_video_album_download);
        assertEquals(3, ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 600);
        idle();
        View row = grid.findViewHolderForAdapterPosition(0).itemView;
        View icon = row.findViewById(R.id.video_iv_video_download);
        // Before any download, a row's progress overlay is GONE.
        assertEquals(View.GONE, row.findViewById(R.id.video_rl_video_download).getVisibility());

        DownloadInfo info = new DownloadInfo();
        info.setSourceId("1");
        Object[][] states = {{com.ralbetec.babybus.android.download.core.task.DownloadTask.State.WAITING, R.drawable.common_video_download_waiting},
                {com.ralbetec.babybus.android.download.core.task.DownloadTask.State.LOADING, R.drawable.common_video_download_on},
                {com.ralbetec.babybus.android.download.core.task.DownloadTask.State.FAILURE, R.drawable.common_video_download_failed},
                {com.ralbetec.babybus.android.download.core.task.DownloadTask.State.CANCELLED, R.drawable.common_video_download_pause}};
        // The tap starts a real download of source 1; the loop polls for up to 300 × 10 ms = 3 s
        // for SUCCESS.
        row.performClick();
        for (int i = 0; i < 300 && (DownloadManager.getInstance().getDownloadInfo("1") == null
                || DownloadManager.getInstance().getDownloadInfo("1").getState() != com.ralbetec.babybus.android.download.core.task.DownloadTask.State.SUCCESS); i++) {
            Thread.sleep(10);
            idle();
        }
        info = DownloadManager.getInstance().getDownloadInfo("1");
        // The success event is posted off the main thread, so a short sleep and idle let it reach
        // the row before the icon is read.
        Thread.sleep(50);
        idle();
        assertEquals(R.drawable.video_download_success, shadowOf(icon.getBackground()).getCreatedFromResId());
        row.performClick();
        // Tapping a finished row only toasts that the download is complete.
        idle();
        assertEquals("下载完成", toast());
        for (Object[] state : states) {
            info.setState((com.ralbetec.babybus.android.download.core.task.DownloadTask.State) state[0]);
            // Posting DownloadEvent directly drives each state without a real download, and the
            // icon must follow each one.
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.ralbetec.babybus.android.download.DownloadEvent(info));
            idle();
            assertEquals(state[1], shadowOf(icon.getBackground()).getCreatedFromResId());
        }
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, a row tap is refused with the no-network toast and starts nothing.
        row.performClick();
        assertEquals(player.getString(R.string.common_no_net), toast());
        net(ConnectivityManager.TYPE_WIFI, 0);

        downloads.getContentView().findViewById(R.id.video_iv_video_album_download_close).performClick();
        idle();
        assertFalse(downloads.isShowing());
        // The row's tag is the object it registered on the EventBus.
        assertFalse("the rows leave the bus with the popup", org.greenrobot.eventbus.EventBus.getDefault().isRegistered(row.getTag()));
        // Closing the download popup resumes play.
        assertTrue(playing());
    }

    @Test
    public void theAlbumIntroShowsNameAndSummaryAndPlayGoesOnWhenItCloses() {
        open(album(0));
        click(R.id.video_tv_video_player_album);
        // Tapping the album name opens the intro popup.
        android.widget.PopupWindow intro = popup();
        assertEquals("数字儿歌", ((TextView) intro.getContentView().findViewById(R.id.video_tv_video_album_name)).getText().toString());
        assertEquals("数字儿歌合集", ((TextView) intro.getContentView().findViewById(R.id.video_tv_video_album_introduction)).getText().toString());
        // While the intro is open, play stays paused.
        assertFalse(playing());
        intro.getContentView().findViewById(R.id.video_iv_video_album_introduction_close).performClick();
        // No idle is needed here because playing() runs the looper itself.
        assertTrue(playing());
    }

    @Test
    public void afterTheWatchTimePlayWaitsBehindThePopupUntilTheQuizIsAnswered() {
        // A 3000 ms watch limit is reached by the first three-second advance of the clock.
        VideoSettingHelper.updateVideoSetting("watchTime", 3000);
        open(album(0));
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        android.widget.PopupWindow limit = popup();
        assertTrue(limit.isShowing());
        assertFalse(playing());
        // Tapping the limit popup opens the parental quiz.
        limit.getContentView().performClick();
        // A wrong product keeps the popup; the right one closes it and resets the watch timer to
        // 0.
        answer(false);
        assertTrue(limit.isShowing());
        answer(true);
        assertFalse(limit.isShowing());
        assertEquals(0, VideoSettingHelper.getVideoSetting().getWatchTimer());
        assertTrue(playing());

        // The timer restarted from 0, so another three seconds brings the popup back.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        popup().getContentView().findViewById(R.id.video_iv_video_player_watch_time_back).performClick();
        assertTrue("back leaves", player.isFinishing());
    }

    @Test
    public void insideTheMiddayRestPlayWaitsBehindTheRestPopupUntilUnlockedForThisLaunch() {
        VideoSettingHelper.updateVideoSetting("canSleepDay", true);
        // The midday rest runs from now for an hour, so play starts inside it.
        VideoSettingHelper.updateVideoSetting("sleepDaySleepTime", hhmm(0));
        VideoSettingHelper.updateVideoSetting("sleepDayRiseTime", hhmm(60));
        open(album(0));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        android.widget.PopupWindow rest = popup();
        assertTrue(rest.isShowing());
        View background = rest.getContentView().findViewById(R.id.video_rl_video_player_sleep_time);
        // In landscape, the rest popup uses the daytime landscape background.
        assertEquals(R.drawable.video_sleep_day_landscape, shadowOf(background.getBackground()).getCreatedFromResId());
        // The edit button asks the quiz first, then opens SleepActivity.
        rest.getContentView().findViewById(R.id.video_tv_video_player_sleep_time_edit).performClick();
        answer(true);
        assertEquals(com.ralbetec.babybus.android.setting.SleepActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        close();

        open(album(0));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        rest = popup();
        assertTrue(rest.isShowing());
        // The unlock button, after the quiz, closes the popup, sets the single-unlock flag and
        // lets play go on.
        rest.getContentView().findViewById(R.id.video_tv_video_player_sleep_time_unlock).performClick();
        answer(true);
        assertFalse(rest.isShowing());
        assertTrue(VideoSettingHelper.getVideoSetting().isCanSleepOnSingleUnLock());
        assertTrue(playing());
    }

    @Test
    public void onMobileDataPlayWaitsForTheQuizAndClosingItLeaves() {
        // On LTE the player asks the quiz before playing anything.
        net(ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE);
        open(album(0));
        android.app.Dialog quiz = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(quiz.isShowing());
        assertEquals("输入答案，继续播放", ((TextView) quiz.findViewById(com.ralbetec.babybus.core.service.R.id.common_tv_answer_title)).getText().toString());
        answer(true);
        // The right answer stores permission to play on mobile data, so play starts.
        assertTrue(VideoSettingHelper.getVideoSetting().isCan4GForPlay());
        assertEquals("第1集  小星星", text(R.id.video_tv_video_player_name));
        assertTrue(playing());
        close();

        // Clearing the flag brings the quiz back on the next open, and closing the quiz leaves the
        // player.
        VideoSettingHelper.updateVideoSetting("can4GForPlay", false);
        open(album(0));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ralbetec.babybus.core.service.R.id.common_tv_answer_close).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void restHoursAndTheWatchTimeAreMeasuredAtAndAcrossTheirBounds() {
        VideoSettingHelper.updateVideoSetting("canSleepNight", true);
        // The null argument is never touched, because only getRemainingMillis is called.
        com.ralbetec.babybus.android.videoplay.strategy.NightSleepStrategy night = new com.ralbetec.babybus.android.videoplay.strategy.NightSleepStrategy(null);
        // Worked examples. Sleep in 3 minutes with rise at 00:00 leaves time before the rest, so
        // positive. Sleep now means the rest has begun. Sleep in 2 minutes with rise in 1 minute
        // wraps through midnight, so the rest runs until the rise and now is inside it.
        String[][] nights = {{hhmm(3), "00:00", "+"}, {hhmm(0), "00:00", "-"}, {hhmm(2), hhmm(1), "-"}};
        for (String[] bounds : nights) {
            VideoSettingHelper.updateVideoSetting("sleepNightSleepTime", bounds[0]);
            VideoSettingHelper.updateVideoSetting("sleepNightRiseTime", bounds[1]);
            assertEquals(bounds[0] + "-" + bounds[1], bounds[2], night.getRemainingMillis() > 0 ? "+" : "-");
        }
        VideoSettingHelper.updateVideoSetting("canSleepNight", false);
        com.ralbetec.babybus.android.videoplay.strategy.DaySleepStrategy day = new com.ralbetec.babybus.android.videoplay.strategy.DaySleepStrategy(null);
        VideoSettingHelper.updateVideoSetting("canSleepDay", true);
        // Midday cases: sleep in 3 minutes leaves time, so positive. Sleep now is inside the rest.
        // A rest from an hour ago that ends now is over, so positive.
        String[][] days = {{hhmm(3), hhmm(60), "+"}, {hhmm(0), hhmm(60), "-"}, {hhmm(-60), hhmm(0), "+"}};
        for (String[] bounds : days) {
            VideoSettingHelper.updateVideoSetting("sleepDaySleepTime", bounds[0]);
            VideoSettingHelper.updateVideoSetting("sleepDayRiseTime", bounds[1]);
            assertEquals(bounds[0] + "-" + bounds[1], bounds[2], day.getRemainingMillis() > 0 ? "+" : "-");
        }
        VideoSettingHelper.updateVideoSetting("sleepDaySleepTime", hhmm(30));
        assertTrue("half an hour before the rest the watch-time popup may show", com.ralbetec.babybus.android.videoplay.strategy.WatchTimeStrategy.canInterrupt());
        VideoSettingHelper.updateVideoSetting("sleepDaySleepTime", hhmm(5));
        assertFalse("five minutes before it, the rest popup comes instead", com.ralbetec.babybus.android.videoplay.strategy.WatchTimeStrategy.canInterrupt());
        VideoSettingHelper.updateVideoSetting("sleepDaySleepTime", hhmm(-60));
        assertTrue("an hour after it, the next rest is a day away", com.ralbetec.babybus.android.videoplay.strategy.WatchTimeStrategy.canInterrupt());
    }

    @Test
    public void thePolicyTimerRunsOneIntervalAtATime() {
        // A one-element array lets the anonymous item count interrupts from inside its method.
        int[] interrupts = {0};
        com.ralbetec.babybus.android.videocore.control.PlayPolicyScheduler scheduler = new com.ralbetec.babybus.android.videocore.control.PlayPolicyScheduler();
        scheduler.addPolicies(new com.ralbetec.babybus.android.videocore.control.PlayPolicyItem() {
            // A negative remaining time means the item is already due.
            public int getRemainingMillis() { return -1000; }
            public void onPause(int elapsedMillis) { }
            public boolean interruptible() { return true; }
            public void onInterrupt() { interrupts[0]++; }
        });
        scheduler.setPolicyListener(item -> item.onInterrupt());
        scheduler.start();
        // A second start() while running must not add a second timer, so three seconds still gives
        // exactly one interrupt.
        scheduler.start();
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        assertEquals(1, interrupts[0]);
    }

    @Test
    public void eachCueTonePlaysOnceEver() {
        int[] players = {0};
        org.robolectric.shadows.ShadowMediaPlayer[] cue = {null};
        // Counts each MediaPlayer created and keeps the last one's shadow.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> { players[0]++; cue[0] = shadow; });
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(album(0));
        // Offline, the no-network cue plays, and the stored flag marks it as played.
        assertTrue(com.ralbetec.babybus.core.service.common.CueToneHelper.getCueTone().isPlayedNoNet());
        assertEquals(1, players[0]);
        // The cue player must have moved past setting its data source, so it was prepared or
        // started.
        assertNotEquals("the cue goes on past its data source", org.robolectric.shadows.ShadowMediaPlayer.State.INITIALIZED, cue[0].getState());
        close();
        com.ralbetec.babybus.android.videoplay.util.CuePlayer.stopCue();
        open(album(0));
        // After close and stopCue, a new open creates no player, because the flag stays set.
        assertEquals(1, players[0]);

        int[] sources = {0};
        // EMULATE makes a call in an invalid state behave as on a device instead of being ignored.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> shadow.setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // The provider is asked once per data source set, so sources[0] counts how many cues
        // reached the player.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> { sources[0]++; return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0); });
        com.ralbetec.babybus.android.videoplay.util.CuePlayer.playCue(player, com.ralbetec.babybus.android.videoplay.util.CuePlayer.CueType.ERROR);
        com.ralbetec.babybus.android.videoplay.util.CuePlayer.playCue(player, com.ralbetec.babybus.android.videoplay.util.CuePlayer.CueType.WATCH_TIME);
        // Two cues asked for back to back both set a source.
        assertEquals("a cue asked for while another prepares takes the player", 2, sources[0]);
    }

    @Test
    public void theBannerShowsOnWiFiOnceThePlayTimePassesTheConfiguredDelay() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The ad config is stored with save() before open, so the player finds a banner with a 2 s
        // delay.
        gson.fromJson("{\"ConfigID\":1,\"AdConfig\":{\"AdList\":[{\"AdCode\":\"banner1\",\"DelayDuration\":2}]}}",
                com.ralbetec.babybus.core.service.appconfig.AppConfigBean.class).save();
        open(album(0));
        android.view.ViewGroup ad = player.findViewById(R.id.video_fl_ad_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 s of play, the delay has not passed.
        assertFalse(shown(ad));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 1.5 s + 2 s = 3.5 s, the 2 s delay has passed, and the container holds an AdView.
        assertTrue(shown(ad));
        assertTrue(ad.getChildAt(0) instanceof com.baidu.mobads.AdView);
    }
}
