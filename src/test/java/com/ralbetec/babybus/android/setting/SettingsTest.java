/*
 * Drives the settings, rest-hour, feedback, about and web pages through Robolectric against a
 * local ApiServer, which also records each feedback form posted to it. setUp stores one known
 * VideoSettingBean, so every test starts from the same values. Each test opens one screen with
 * open(), acts with tap() and reads back with text(), toast() or popup(). Choices on a wheel go
 * through pick(), which drags the LoopView in the latest popup by a number of rows and then
 * confirms. reopen() builds a fresh activity of the same class, so the values it shows must come
 * from storage.
 */
package com.ralbetec.babybus.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;
import com.weigan.loopview.LoopView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/** Settings, rest hours, feedback and about pages, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Serves the API; its feedback list is read to check what a submit sent.
     */
    private ApiServer server;
    /**
     * Kept so tests can pause, stop, destroy or recreate the current screen; reopen() reads its
     * activity's class.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * The activity that tap(), text() and pick() act on; open() replaces it.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // IO work runs inline on the subscribing thread, so a request such as a feedback submit
        // completes within the tap that starts it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = new ApiServer(new File("stubs/server"));
        // Repoints the singleton ApiClient at this test's server port.
        ApiClient.getInstance().baseUrl(server.baseUrl());
        // the splash's first-launch settings
        VideoSettingHelper.saveVideoSetting(new VideoSettingBean(true, false, true, "23:00", "05:00", false, "13:00", "14:00", 30 * 60 * 1000, 0, false, false, 0));
        net(true);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
    }

    private static void net(boolean on) {
        // Wi-Fi when on; when off, the shadow ConnectivityManager is left with no active network
        // at all.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        // The Intent lets the web page test pass the extras the about page built.
        controller = Robolectric.buildActivity(type, intent).setup();
        screen = controller.get();
        idle();
    }

    private void idle() {
        // Only the looper runs here, without layout, because no screen in this file reads
        // RecyclerView rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void tap(int id) {
        // The id must exist in the current activity's own layout; views inside popups are clicked
        // through popup().
        screen.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // getLatestToast gives the most recent toast in this test, so repeating a text already
        // shown does not prove a new toast appeared.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static PopupWindow popup() {
        // The most recent popup the application showed; pick() reads its wheel and OK button.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Drags the popup's wheel by the given rows (down brings earlier items up), then taps OK. */
    private void pick(int rows) {
        View content = popup().getContentView();
        LoopView wheel = content.findViewById(R.id.setting_wv);
        // Measured with an unspecified height so the wheel reports its own height.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is taken as five rows. Worked example: a 500 px wheel gives 100 px per row,
        // so pick(-2) drags 200 px upward.
        float row = wheel.getMeasuredHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // A down, a move to the target point and an up at that point, 10 ms apart, make one drag
        // for the wheel to settle from.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300 + rows * row, 0));
        // The choice is stored only through the popup's OK button.
        content.findViewById(R.id.setting_tv_ok).performClick();
        idle();
    }

    private void reopen() {
        // The whole lifecycle is torn down first. controller.get() is read before open() replaces
        // the controller, so the new activity is of the same class.
        controller.pause().stop().destroy();
        open(controller.get().getClass(), new Intent());
    }

    @Test
    public void settingsShowTheValuesAndEachSwitchSavesItsOwn() {
        open(SettingActivity.class, new Intent());
        assertEquals("设置", ((TextView) ((SettingActivity) screen).getTitleView()).getText().toString());
        assertEquals("30分钟", text(R.id.setting_tv_watch_time));
        // The cache switch starts on and the 4G switch off, as stored in setUp.
        assertTrue(((com.ralbetec.babybus.android.setting.widget.SwitchView) screen.findViewById(R.id.setting_sv_cache)).isOpened());
        assertFalse(((com.ralbetec.babybus.android.setting.widget.SwitchView) screen.findViewById(R.id.setting_sv_4g)).isOpened());
        // The message gives the reason: the test device has no removable card.
        assertEquals("no removable card: no SD row", View.GONE, screen.findViewById(R.id.setting_rl_sd).getVisibility());
        // Each tap flips one switch; the stored checks below show that each switch wrote its own
        // field and no other.
        tap(R.id.setting_sv_cache);
        tap(R.id.setting_sv_4g);
        assertFalse(VideoSettingHelper.getVideoSetting().isCanCache());
        assertTrue(VideoSettingHelper.getVideoSetting().isCan4G());
        assertTrue(((com.ralbetec.babybus.android.setting.widget.SwitchView) screen.findViewById(R.id.setting_sv_4g)).isOpened());

        tap(R.id.setting_rl_sleep);
        // getNextStartedActivity pops one intent per call, so each assertion sees only the launch
        // from the tap just before it.
        assertEquals(SleepActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.setting_rl_feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.setting_rl_about_us);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Nothing in tearDown destroys the activity, so each test closes its own.
        controller.pause().stop().destroy();
    }

    @Test
    public void theWatchTimeWheelSavesTheChosenStepAndTheLabelComesBack() {
        open(SettingActivity.class, new Intent());
        tap(R.id.setting_rl_watch_time);
        // The popup title shows which setting the wheel edits.
        assertEquals("每次观看时长", ((TextView) popup().getContentView().findViewById(R.id.setting_tv_title)).getText().toString());
        // Starting from the stored thirty minutes, one row up lands on the fifth step, fifty
        // minutes.
        pick(-1);
        assertEquals("50分钟", text(R.id.setting_tv_watch_time));
        assertEquals("the fifth step is stored as 50 minutes", 50 * 60000, VideoSettingHelper.getVideoSetting().getWatchTime());
        tap(R.id.setting_rl_watch_time);
        // Four more rows up would go past the end, so the wheel stops at sixty minutes.
        pick(-4);
        assertEquals("the wheel stops at its last item", "60分钟", text(R.id.setting_tv_watch_time));
        assertEquals(60 * 60000, VideoSettingHelper.getVideoSetting().getWatchTime());
        // The label after reopen is rebuilt from the stored value.
        reopen();
        assertEquals("60分钟", text(R.id.setting_tv_watch_time));
        tap(R.id.setting_rl_watch_time);
        // Five rows down from sixty minutes reaches the unlimited entry, which is stored as 0.
        pick(5);
        assertEquals("不限制", text(R.id.setting_tv_watch_time));
        assertEquals(0, VideoSettingHelper.getVideoSetting().getWatchTime());
        tap(R.id.setting_rl_watch_time);
        pick(-1);
        reopen();
        // One row up from unlimited gives ten minutes, and the value survives a reopen.
        assertEquals("10分钟", text(R.id.setting_tv_watch_time));
        controller.pause().stop().destroy();
    }

    @Test
    public void restHoursSwitchAndPickTheirTimesAndMiddayBoundsAreKept() {
        open(SleepActivity.class, new Intent());
        assertEquals("23:00", text(R.id.tv_sleep_night_sleep));
        tap(R.id.rl_sleep_night_sleep);
        assertEquals("睡觉时间", ((TextView) popup().getContentView().findViewById(R.id.setting_tv_title)).getText().toString());
        // Rest times move in half-hour steps: one row down from 23:00 gives 22:30.
        pick(1);
        assertEquals("22:30", VideoSettingHelper.getVideoSetting().getSleepNightSleepTime());
        tap(R.id.sv_sleep_day);
        assertTrue(VideoSettingHelper.getVideoSetting().isCanSleepDay());

        tap(R.id.rl_sleep_day_sleep);
        // Worked example: two rows up from the 13:00 day sleep is 14:00, equal to the 14:00 rise,
        // so the choice is refused with a toast.
        pick(-2);
        assertEquals("14:00 is not before the 14:00 rise", "睡觉时间不能晚于起床时间", toast());
        // A refused choice leaves the popup open for another try; the cancel button then closes it
        // without saving.
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.setting_tv_cancel).performClick();
        tap(R.id.rl_sleep_day_rise);
        // Two rows down from the 14:00 rise is 13:00, equal to the 13:00 sleep, so this is refused
        // too.
        pick(2);
        assertEquals("13:00 is not after the 13:00 sleep", "起床时间不能早于睡觉时间", toast());
        popup().getContentView().findViewById(R.id.setting_tv_cancel).performClick();
        tap(R.id.rl_sleep_day_sleep);
        // 13:30 lies before the 14:00 rise and is stored; rise then moves two rows up to 15:00.
        pick(-1);
        assertEquals("13:30", VideoSettingHelper.getVideoSetting().getSleepDaySleepTime());
        tap(R.id.rl_sleep_day_rise);
        pick(-2);
        assertEquals("15:00", VideoSettingHelper.getVideoSetting().getSleepDayRiseTime());

        // All three times come back from storage after the reopen.
        reopen();
        assertEquals("22:30", text(R.id.tv_sleep_night_sleep));
        assertEquals("13:30", text(R.id.tv_sleep_day_sleep));
        assertEquals("15:00", text(R.id.tv_sleep_day_rise));
        tap(R.id.sv_sleep_night);
        assertFalse(VideoSettingHelper.getVideoSetting().isCanSleepNight());
        controller.pause().stop().destroy();
    }

    @Test
    public void feedbackNeedsContentAndANetworkThenReachesTheServerAndCloses() {
        open(FeedbackActivity.class, new Intent());
        // An empty detail is refused before anything is sent.
        tap(R.id.tv_submit);
        assertEquals("意见详情不能为空", toast());
        ((EditText) screen.findViewById(R.id.et_content)).setText("  想看更多动画  ");
        ((EditText) screen.findViewById(R.id.et_contact)).setText("qq 12345");
        net(false);
        tap(R.id.tv_submit);
        assertEquals(screen.getString(R.string.common_no_net), toast());
        net(true);
        tap(R.id.tv_submit);
        // The server keeps one map per form posted.
        assertEquals(1, server.feedback.size());
        // The spaces around the detail are trimmed before sending, while the contact goes out as
        // typed.
        assertEquals("想看更多动画", server.feedback.get(0).get("content"));
        assertEquals("qq 12345", server.feedback.get(0).get("contact"));
        // The progress dialog is the latest dialog; the trampoline has already finished the
        // request, but the dialog's message can still be read.
        assertEquals("提交中...", shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("感谢您的反馈", toast());
        // A successful submit thanks the user and finishes the page.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsPagesOnlyOnline() {
        open(AboutUsActivity.class, new Intent());
        assertEquals("v1.0", text(R.id.setting_tv_version));
        tap(R.id.rl_copyright);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("版权声明", page.getStringExtra("title"));
        net(false);
        tap(R.id.rl_contact);
        // Offline, the contact row starts nothing, so there is no intent to pop.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.common_no_net), toast());
        controller.pause().stop().destroy();

        // Reuses the exact intent the about page built, so the web page gets its real url extra.
        open(WebViewActivity.class, page);
        assertEquals("版权声明", ((TextView) ((WebViewActivity) screen).getTitleView()).getText().toString());
        // The URL the WebView loaded must be the intent's url extra.
        assertEquals(page.getStringExtra("url"), shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aRecreatedPageHoldsOneFragment() {
        // WebViewActivity reads a title and a url, so both are supplied; about:blank loads nothing
        // over the network.
        Intent web = new Intent().putExtra("title", "版权声明").putExtra("url", "about:blank");
        Object[][] pages = {{SettingActivity.class, new Intent()}, {AboutUsActivity.class, new Intent()}, {SleepActivity.class, new Intent()},
                {FeedbackActivity.class, new Intent()}, {WebViewActivity.class, web}};
        for (Object[] page : pages) {
            open((Class<? extends Activity>) page[0], (Intent) page[1]);
            // recreate() destroys the activity and rebuilds it from saved state, and the fragment
            // manager restores its fragments. A page that also adds a fresh fragment on create
            // would hold two in setting_fl_fragment.
            controller.recreate();
            idle();
            int shown = 0;
            for (android.support.v4.app.Fragment fragment : ((android.support.v4.app.FragmentActivity) controller.get()).getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.setting_fl_fragment) shown++;
            }
            // The class name in the message shows which page failed.
            assertEquals(page[0] + "", 1, shown);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void rateJoinAndShareGoWhereTheCodeSends() {
        open(SettingActivity.class, new Intent());
        tap(R.id.setting_rl_comment);
        Intent market = shadowOf(screen).getNextStartedActivity();
        // The rating row sends a market details URI for this package.
        assertEquals("market://details?id=" + screen.getPackageName(), market.getDataString());
        // no app on this device takes the QQ group link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.setting_rl_join_us);
        Dialog join = ShadowDialog.getLatestDialog();
        // The dialog's OK button belongs to the core service module's resources, hence its R.
        join.findViewById(com.ralbetec.babybus.core.service.R.id.common_tv_dialog_ok).performClick();
        idle();
        // After the OK tap, the join flow reports that the app it needs is not installed.
        assertEquals("您的设备上还没有安装QQ哦~", toast());
        // The share tap has no assertion; the test needs only that it does not throw.
        tap(R.id.setting_rl_share);
        controller.pause().stop().destroy();
    }
}
