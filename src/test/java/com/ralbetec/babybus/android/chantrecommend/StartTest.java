/*
 * Robolectric tests that drive the app's start-up: the application hooks, the splash screen, the
 * privacy dialog, the sleep lock, the main tabs and the crash log. setUp swaps the RxJava
 * computation scheduler for a TestScheduler, so timed delays fire only when a test advances
 * `clock`, and it runs new-thread work on the calling thread. It also points ApiClient at a
 * MockWebServer that holds one queued play-policy response. splashThrough and nextAfterTwoSeconds
 * build the splash, drain the main looper, and step the clock so that no activity has started at
 * 1999 ms and one has started at 2000 ms. tearDown removes the hooks and stops the server.
 */
package com.ralbetec.babybus.android.chantrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import com.ralbetec.babybus.android.chantrecommend.crash.CrashHandler;
import com.ralbetec.babybus.android.chantrecommend.privacealert.PrivaceAlertDiaFrag;
import com.ralbetec.babybus.android.chantrecommend.privacealert.PrivacyDefaultActivity;
import com.ralbetec.babybus.android.chantrecommend.privacealert.PrivacyFileUtils;
import com.ralbetec.babybus.android.chantrecommend.splash.SleepVerticalActivity;
import com.ralbetec.babybus.android.chantrecommend.splash.SplashActivity;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.core.DownloadDao;
import com.ralbetec.babybus.android.download.core.task.DownloadTask;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.service.AppRouter;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;
import com.ralbetec.babybus.core.service.video.VideoDownloadPolicyHelper;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app's start, each job as the app runs it: application, splash, privacy, sleep lock, main screen, crash log. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Virtual time. Work scheduled on the computation scheduler stays pending until advanceTimeBy
     * moves this clock.
     */
    private final TestScheduler clock = new TestScheduler();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // RxJavaPlugins applies this handler when code asks for the computation scheduler, so it
        // has to be set before any activity is built.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Trampoline runs each task on the thread that subscribes, so new-thread work ends before
        // the call that started it returns.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Each splash run uses one queued response. Tests that launch the splash twice enqueue a
        // second body first.
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":\"0\",\"ResultMessage\":\"\",\"Data\":"
                + "{\"DownloadSource\":\"100\",\"DownloadDefinition\":\"540\",\"IsManualDefinition\":1}}"));
        server.start();
        // The base URL ends in a slash, and request paths such as /System/GetPlayPolicy/ are
        // resolved against it.
        ApiClient.getInstance().baseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Resetting both plugin sets stops the scheduler hooks from leaking into other test
        // classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        server.shutdown();
    }

    /**
     * When agreed is true, consent is recorded before the splash starts, so no privacy dialog
     * blocks navigation. The privacy test covers the opposite case.
     */
    private Intent splashThrough(boolean agreed) {
        if (agreed) PrivacyFileUtils.markAgreed();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the tasks that activity setup posted to the main looper, so the splash has
        // subscribed to its timer before the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
        return nextAfterTwoSeconds();
    }

    /**
     * Checks the delay at its exact boundary. peek does not consume the start, so the later
     * getNextStartedActivity still returns it. Consuming it there leaves the queue empty for the
     * next launch.
     */
    private Intent nextAfterTwoSeconds() {
        clock.advanceTimeBy(1999, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The toast's view is cast to TextView, so a toast with a custom view that is not a TextView
     * would throw here.
     */
    private static String toastText() {
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * No splash runs here, so these checks reflect application start alone: the crash handler is
     * installed, the homepage route resolves to a Fragment, and no video setting exists yet.
     */
    @Test
    public void applicationStartSetsUpTheCrashHandlerRouterAndDatabase() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(AppRouter.getInstance().build("/homepage/main").navigation() instanceof Fragment);
        assertNull(VideoSettingHelper.getVideoSetting());
    }

    /**
     * The first launch seeds the defaults: watch time 1800000 ms, which is 30 minutes, and
     * definition "540" from the queued body. The second launch shows which values are reset each
     * launch and which are kept.
     */
    @Test
    public void splashSeedsSettingsSavesThePolicyStartsDownloadsAndOpensTheMainScreen() throws Exception {
        Intent next = splashThrough(true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        VideoSettingBean setting = VideoSettingHelper.getVideoSetting();
        assertTrue(setting.isCanCache());
        assertEquals(1800000, setting.getWatchTime());
        assertEquals("540", VideoDownloadPolicyHelper.getDownloadPolicy().getDownloadDefinition());
        // takeRequest returns the first recorded request, which is the policy call made during the
        // splash.
        assertEquals("/System/GetPlayPolicy/", server.takeRequest().getPath());
        assertNotNull(DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.VIDEO));

        // Changes two per-launch values so the second launch can show that it resets them:
        // watchTimer goes back to 0, can4GForPlay to false, and watchTime stays at 1800000.
        VideoSettingHelper.updateVideoSetting("watchTimer", 900);
        VideoSettingHelper.updateVideoSetting("can4GForPlay", true);
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":\"0\",\"Data\":{}}"));
        splashThrough(true);
        assertEquals("a later launch resets the per-launch values", 0, VideoSettingHelper.getVideoSetting().getWatchTimer());
        assertFalse(VideoSettingHelper.getVideoSetting().isCan4GForPlay());
        assertEquals(1800000, VideoSettingHelper.getVideoSetting().getWatchTime());
    }

    @Test
    public void splashDropsDownloadsWhoseFileIsGoneAndKeepsTheRest() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Uses the same database name and version that the download manager is set up with, so the
        // splash reads these rows.
        DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication(), "video.db", 9);
        for (String id : new String[]{"7", "8"}) {
            DownloadInfo info = new DownloadInfo();
            info.setSourceId(id);
            info.setState(DownloadTask.State.SUCCESS);
            info.setFileSavePath(new File(dir, id + ".mp4").getPath());
            dao.save(info);
        }
        dao.close();
        // Only 8.mp4 exists on disk. After the splash, record 7 must be gone and record 8 must
        // still be SUCCESS.
        assertTrue(new File(dir, "8.mp4").createNewFile());
        splashThrough(true);
        assertNull(DownloadManager.getInstance().getDownloadInfo("7"));
        assertEquals(DownloadTask.State.SUCCESS, DownloadManager.getInstance().getDownloadInfo("8").getState());
    }

    @Test
    public void splashOpensTheSleepLockInsideTheRestHours() {
        // The night window runs from 00:00 to 23:59, so whatever the time of day, the splash
        // should route to the sleep lock with sleep_time 1. The day window 13:00–14:00 is turned
        // off.
        VideoSettingHelper.saveVideoSetting(new VideoSettingBean(true, false, true, "00:00", "23:59", false, "13:00", "14:00", 1800000, 0, false, false, 0));
        Intent night = splashThrough(true);
        assertEquals(SleepVerticalActivity.class.getName(), night.getComponent().getClassName());
        assertEquals(1, night.getIntExtra("sleep_time", 0));

        // Turns night off and opens a day window from 00:00 to 24:00, which should produce
        // sleep_time 2.
        VideoSettingHelper.updateVideoSetting("canSleepNight", false);
        VideoSettingHelper.updateVideoSetting("canSleepDay", true);
        VideoSettingHelper.updateVideoSetting("sleepDaySleepTime", "00:00");
        VideoSettingHelper.updateVideoSetting("sleepDayRiseTime", "24:00");
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":\"0\",\"Data\":{}}"));
        assertEquals(2, splashThrough(true).getIntExtra("sleep_time", 0));
    }

    /**
     * Consent is not marked here, so the splash shows the dialog tagged "privacy" and holds
     * navigation until the user answers.
     */
    @Test
    public void privacyConsentComesFirstAgreeGoesOnAndDisagreeLeaves() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PrivaceAlertDiaFrag dialog = (PrivaceAlertDiaFrag) splash.get().getSupportFragmentManager().findFragmentByTag("privacy");
        WebView policy = dialog.getView().findViewById(R.id.privace_dialog_wv);
        // The policy WebView loads a local file path, and the file must exist with non-empty
        // content.
        assertEquals("file://" + PrivacyFileUtils.getPrivacyFilePath(splash.get()), shadowOf(policy).getLastLoadedUrl());
        assertTrue(new File(PrivacyFileUtils.getPrivacyFilePath(splash.get())).length() > 0);
        // Five seconds is well past the two-second splash delay, so nothing may start while the
        // dialog is open.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no navigation before consent", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Cancel finishes the splash. A fresh splash then shows the dialog again, and "sure"
        // records consent and reaches the main screen after two seconds.
        dialog.getView().findViewById(R.id.privace_dialog_cancel).performClick();
        assertTrue(splash.get().isFinishing());

        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PrivaceAlertDiaFrag shown = (PrivaceAlertDiaFrag) again.get().getSupportFragmentManager().findFragmentByTag("privacy");
        shown.getView().findViewById(R.id.privace_dialog_sure).performClick();
        assertTrue(PrivacyFileUtils.isAgreed(again.get()));
        assertEquals(MainActivity.class.getName(), nextAfterTwoSeconds().getComponent().getClassName());

        // The standalone privacy page loads the same local file. Its back view finishes the page.
        PrivacyDefaultActivity page = Robolectric.buildActivity(PrivacyDefaultActivity.class).setup().get();
        assertEquals("file://" + PrivacyFileUtils.getPrivacyFilePath(page), shadowOf((WebView) page.findViewById(R.id.setting_wv_privacy)).getLastLoadedUrl());
        page.getBackView().performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Extra 1 selects the night background and extra 2 the day one. A long press on the unlock
     * text opens the main screen. The first back press only shows a toast, and the second one
     * finishes.
     */
    @Test
    public void sleepLockShowsTheRestTimeUnlocksOnLongPressAndLeavesOnDoubleBack() {
        SleepVerticalActivity night = Robolectric.buildActivity(SleepVerticalActivity.class,
                new Intent().putExtra("sleep_time", 1)).setup().get();
        View background = night.findViewById(R.id.main_rl_video_player_sleep_time);
        assertEquals(R.drawable.main_sleep_night, shadowOf(background.getBackground()).getCreatedFromResId());
        SleepVerticalActivity day = Robolectric.buildActivity(SleepVerticalActivity.class,
                new Intent().putExtra("sleep_time", 2)).setup().get();
        assertEquals(R.drawable.main_sleep_day, shadowOf(day.findViewById(R.id.main_rl_video_player_sleep_time).getBackground()).getCreatedFromResId());

        night.findViewById(R.id.main_tv_video_player_sleep_time_unlock).performLongClick();
        assertEquals(MainActivity.class.getName(), shadowOf(night).getNextStartedActivity().getComponent().getClassName());
        assertTrue(night.isFinishing());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        day.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", toastText());
        assertFalse(day.isFinishing());
        day.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(day.isFinishing());
    }

    /**
     * The main screen opens with two tabs and the first selected. Selecting the second tab flips
     * the icon states once the looper is idled. One back press only warns.
     */
    @Test
    public void mainScreenHasTwoTabsAndSwitchingFlipsTheIcons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.support.design.widget.TabLayout tabs = main.findViewById(R.id.main_bottom_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(tabs.getTabAt(0).getCustomView().findViewById(R.id.main_tab_icon).isSelected());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getTabAt(1).getCustomView().findViewById(R.id.main_tab_icon).isSelected());
        assertFalse(tabs.getTabAt(0).getCustomView().findViewById(R.id.main_tab_icon).isSelected());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", toastText());
        assertFalse(main.isFinishing());
    }

    /**
     * saveCrashInfo is private, so it is reached by reflection with setAccessible.
     * collectDeviceInfo runs first so that the version and device fields are in the log.
     */
    @Test
    public void crashWritesALogWithTheVersionAndDeviceFields() throws Exception {
        CrashHandler handler = CrashHandler.getInstance();
        handler.collectDeviceInfo(RuntimeEnvironment.getApplication());
        Method save = CrashHandler.class.getDeclaredMethod("saveCrashInfo", Throwable.class);
        save.setAccessible(true);
        String name = (String) save.invoke(handler, new IllegalStateException("boom"));
        // Expected shape: "crash-", six two-or-four-digit date and time groups, a numeric suffix,
        // and ".log".
        assertTrue(name.matches("crash-\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d+\\.log"));
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("crash");
        // The log may be written to the external "crash" directory or to internal files. The test
        // reads whichever file exists.
        File log = new File(dir, name).exists() ? new File(dir, name) : new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        String text = new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text.contains("versionName=1.0"));
        assertTrue(text.contains("MODEL="));
        assertTrue(text.contains("java.lang.IllegalStateException: boom"));
    }
}
