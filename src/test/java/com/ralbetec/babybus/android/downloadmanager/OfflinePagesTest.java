/*
 * Drives the main screen's offline tab under Robolectric and checks the cached-video list, the
 * download list, moving caches into downloads, select-and-delete management, and the quiz that
 * guards settings. Each test seeds rows with cache() or download() before calling
 * openOfflineTab(), which starts the download engine on the same database and then builds the
 * activity. A MockWebServer serves one 64 KiB byte array and honours a Range offset, so a resumed
 * download can finish and be checked by file length. Views are reached through the offline tab's
 * child fragments, and idle() runs after each change so rows are bound before they are read.
 */
package com.ralbetec.babybus.android.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.ralbetec.babybus.android.chantrecommend.MainActivity;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.core.DownloadDao;
import com.ralbetec.babybus.android.download.core.task.DownloadTask;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheHelper;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.content.Intent;
import android.widget.TextView;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's offline tab: cached and downloaded lists, moving, managing, settings gate. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePagesTest {

    /**
     * Content of every served, cached and downloaded file: 64 * 1024 = 65536 bytes. Only its
     * length is ever checked.
     */
    private final byte[] media = new byte[64 * 1024];
    /**
     * Serves the URLs that download() builds. It is started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Save directory shared by download() for file paths and by the engine's savePath in
     * openOfflineTab().
     */
    private File dir;
    /**
     * Null until openOfflineTab(). A test that destroys the activity itself sets this back to null
     * so tearDown skips it.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    /**
     * Must be fetched again after controller.recreate(), because idle() and every lookup go
     * through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Replies to each request from the shared byte array, starting at the offset that the
        // request asks for.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                // Every non-digit is stripped from the Range header, so "bytes=1000-" gives 1000
                // and the reply is a 206 with the last 65536 - 1000 = 64536 bytes. Without the
                // header the whole array goes out with a 200.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                return new MockResponse().setResponseCode(range == null ? 200 : 206)
                        .setBody(new Buffer().write(media, from, media.length - from));
            }
        });
        server.start();
        // This only builds a File object. download() creates the directory when it writes a
        // finished file.
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Runs pause, stop and destroy in lifecycle order, but only for an activity that was
        // actually built.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void cache(int id, String definition, long date) throws Exception {
        // The file name is the id followed by the definition, so id 5 with "360" becomes "5360",
        // the name the copy test checks is gone.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), id + definition);
        Files.write(file.toPath(), media);
        // The last argument is the date. The first test expects the entry dated 2 above the one
        // dated 1.
        VideoCacheHelper.saveVideoCache(new VideoCacheBean(id, "song " + id, "", 1, definition, file.getPath(), media.length, date));
    }

    /**
     * Stores one download record the way the engine reads it. The URL points at the mock server
     * and the save path into dir, both keyed by id, and the numeric id also serves as the creation
     * time.
     */
    private DownloadInfo download(String id, DownloadTask.State state, String definition) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setSourceId(id);
        info.setVideoName("song " + id);
        info.setState(state);
        info.setVideoDefinition(definition);
        info.setUrl(server.url("/media/" + id + ".mp4").toString());
        info.setFileSavePath(new File(dir, id + ".mp4").getPath());
        info.setCreateTime(Long.parseLong(id));
        // Only a finished download gets its file written and its length and progress set to the
        // full 65536 bytes. Other states get no file here, so resuming them fetches from the
        // server.
        if (state == DownloadTask.State.SUCCESS) {
            dir.mkdirs();
            Files.write(new File(info.getFileSavePath()).toPath(), media);
            info.setFileLength(media.length);
            info.setProgress(media.length);
        }
        // Uses the same database name and version that openOfflineTab() passes to the engine, so
        // the engine loads these rows. The DAO is closed once the row is saved.
        DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication(), "video.db", 9);
        dao.save(info);
        dao.close();
        return info;
    }

    /** The app's start up to the offline tab: the engine as the splash starts it, then the main screen's second tab. */
    private void openOfflineTab() {
        // The engine starts before the activity is built, using the database that download() wrote
        // to and dir for saves.
        DownloadManager.Builder.create().dbName("video.db").dbVersion(9).savePath(dir.getPath()).taskLimits(3, 0).init();
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((TabLayout) main.findViewById(R.id.main_bottom_tab_layout)).getTabAt(1).select();
        // Lets the tab switch and the list loads finish, and lays the screen out so rows exist.
        idle();
    }

    private void idle() {
        // Runs the main looper's queued tasks, then lays the decor out at 720 by 1280. Without
        // that layout, findViewHolderForAdapterPosition returns null and row() fails.
        shadowOf(Looper.getMainLooper()).idle();
        main.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        main.getWindow().getDecorView().layout(0, 0, 720, 1280);
    }

    /**
     * Selects a page of the offline tab through the tab layout the activity exposes. Tests use 0
     * for cached videos and 1 for downloads.
     */
    private void page(int index) {
        ((TabLayout) main.getTabView()).getTabAt(index).select();
        idle();
    }

    private DownloadFragment offlineTab() {
        // Searches only the activity's own fragment list and fails the test when no
        // DownloadFragment is attached.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DownloadFragment) return (DownloadFragment) fragment;
        }
        throw new AssertionError("no offline tab");
    }

    /** The offline tab's pages, which its own fragment manager holds. */
    private List<android.support.v4.app.Fragment> pages() {
        return offlineTab().getChildFragmentManager().getFragments();
    }

    private RecyclerView list(Class<?> page) {
        for (android.support.v4.app.Fragment fragment : pages()) {
            // Returns the list of the first attached page of that class. getView() is non-null
            // only once that page's view exists.
            if (page.isInstance(fragment)) return fragment.getView().findViewById(R.id.download_rv_video_action);
        }
        throw new AssertionError(page + " not shown");
    }

    private static View row(RecyclerView list, int position) {
        // A position with no bound view holder makes this throw a NullPointerException, which is
        // why callers run idle() first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void waitFor(String id, DownloadTask.State state) throws Exception {
        // Polls up to 200 rounds, each one idling and then sleeping 25 ms. It gives up after about
        // five seconds of sleep plus idle time.
        for (int i = 0; i < 200; i++) {
            idle();
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(id);
            // A null means the engine has no record for the id yet, and the loop simply tries
            // another round.
            if (info != null && info.getState() == state) {
                // the engine tells the main thread right after it sets the state
                Thread.sleep(50);
                idle();
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError(id + " never reached " + state);
    }

    @Test
    public void cachedListIsNewestFirstDropsStaleRowsAndOpensThePlayer() throws Exception {
        // Dates 1 and 2 set the order. Record 3 points at a path with no file behind it.
        cache(1, "360", 1);
        cache(2, "360", 2);
        VideoCacheHelper.saveVideoCache(new VideoCacheBean(3, "gone", "", 1, "360", "/nowhere/3", 1, 3));
        openOfflineTab();
        RecyclerView list = list(VideoCacheFragment.class);
        // Two rows, not three: the record without a file is left out of the list and, as checked
        // below, removed from the store.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("song 2", text(row(list, 0), R.id.download_tv_video_name));
        assertEquals("song 1", text(row(list, 1), R.id.download_tv_video_name));
        assertNull(VideoCacheHelper.findVideoCache(3));

        // Row 1 is song 1, the entry with the older date.
        row(list, 1).performClick();
        // the player plays the tapped cached file out of the passed list
        VideoSettingHelper.saveVideoSetting(new VideoSettingBean(false, false, false, "23:00", "05:00", false, "13:00", "14:00", 0, 0, false, false, 0));
        // Under Robolectric the tap only records the started intent, so the player is built from
        // that intent by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The cached list sends this album name, while the download list sends the one checked in
        // the download test.
        assertEquals("离线观看_自动缓存", intent.getStringExtra("album_name"));
        org.robolectric.android.controller.ActivityController<VideoPlayActivity> play = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        idle();
        assertEquals("song 1", ((TextView) play.get().findViewById(com.ralbetec.babybus.android.videoplay.R.id.video_tv_video_player_name)).getText().toString());
        assertEquals("00:08", ((TextView) play.get().findViewById(com.ralbetec.babybus.android.videoplay.R.id.video_tv_length_time)).getText().toString());
        assertEquals(View.INVISIBLE, play.get().findViewById(com.ralbetec.babybus.android.videoplay.R.id.video_tv_video_player_album).getVisibility());
        // Destroyed here because tearDown only handles the main controller.
        play.pause().stop().destroy();
    }

    @Test
    public void theOfflineTabRebuiltShowsItsPagesAgain() throws Exception {
        cache(1, "360", 1);
        openOfflineTab();
        // recreate() destroys and rebuilds the activity, and its fragments are restored from saved
        // state.
        controller.recreate();
        // The old instance is gone, so main is fetched again before idle() measures it.
        main = controller.get();
        idle();
        RecyclerView list = list(VideoCacheFragment.class);
        assertTrue(list.isShown());
        assertEquals("song 1", text(row(list, 0), R.id.download_tv_video_name));
        // The manage tap must reach the restored cache page, which findCachePage() looks up
        // afresh.
        main.getRightView().performClick();
        idle();
        assertTrue("manage reaches the page that shows", findCachePage().isSelectMode());
    }

    @Test
    public void emptyListsShowTheEmptyView() {
        // Nothing is seeded, so both lists start empty.
        openOfflineTab();
        View empty = main.findViewById(R.id.common_iv_empty);
        assertTrue(empty.isShown());
        assertEquals(R.drawable.download_empty, shadowOf(((android.widget.ImageView) empty).getDrawable()).getCreatedFromResId());
        // The manage button stays hidden while there is nothing to manage.
        assertEquals(View.GONE, main.getRightView().getVisibility());
    }

    @Test
    public void downloadRowsFollowEachStateLiveAndATapResumesFromTheServer() throws Exception {
        // One finished and one paused download. The test expects id 2 in row 0.
        download("1", DownloadTask.State.SUCCESS, "360");
        download("2", DownloadTask.State.CANCELLED, "360");
        openOfflineTab();
        page(1);
        RecyclerView list = list(VideoDownloadFragment.class);
        assertEquals("song 2", text(row(list, 0), R.id.download_tv_video_name));
        // This row view is kept and read after every event, so the checks rely on the row being
        // updated in place.
        View paused = row(list, 0);
        assertEquals("已暂停", text(paused, R.id.download_tv_video_download_state));

        // The engine's own record is changed directly and then posted, so the row redraws from it.
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("2");
        // A total of 400 with 100 done gives 25 percent, and 2048 bytes per second reads as
        // 2.0KB/s further down.
        info.setFileLength(400);
        info.setProgress(100);
        info.setSpeed(2048);
        // Each entry holds the state to post, the expected state label, the expected visibility of
        // the progress area, and the expected failure text, which is empty except on failure.
        Object[][] states = {
                {DownloadTask.State.WAITING, "等待中", View.VISIBLE, ""},
                {DownloadTask.State.LOADING, "下载中", View.VISIBLE, ""},
                {DownloadTask.State.FAILURE, "下载失败", View.GONE, "下载出错啦，请点击重新下载"},
                {DownloadTask.State.CANCELLED, "已暂停", View.VISIBLE, ""}};
        for (Object[] state : states) {
            info.setState((DownloadTask.State) state[0]);
            // No idle() runs between the post and the asserts, so each post must update the held
            // row before they run.
            EventBus.getDefault().post(new DownloadEvent(info));
            assertEquals(state[1], text(paused, R.id.download_tv_video_download_state));
            assertEquals(state[2], paused.findViewById(R.id.download_ll_video_progress).getVisibility());
            assertEquals(state[3], text(paused, R.id.download_tv_video_download_failed));
        }
        info.setState(DownloadTask.State.LOADING);
        EventBus.getDefault().post(new DownloadEvent(info));
        assertEquals(25, ((android.widget.ProgressBar) paused.findViewById(R.id.download_pb_video_download)).getProgress());
        assertEquals("2.0KB/s", text(paused, R.id.download_tv_video_size));
        // Set back to paused with zero progress before the tap resumes the task.
        info.setState(DownloadTask.State.CANCELLED);
        info.setProgress(0);

        paused.performClick();
        // Blocks until the engine reports success after fetching the bytes from the mock server.
        waitFor("2", DownloadTask.State.SUCCESS);
        assertEquals(View.GONE, paused.findViewById(R.id.download_ll_video_download).getVisibility());
        // The file on disk holds all 65536 bytes.
        assertEquals(media.length, new File(info.getFileSavePath()).length());

        // Row 1 is the finished download, and tapping it opens the player.
        row(list, 1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("离线观看_本地下载", intent.getStringExtra("album_name"));

        // Destroyed and nulled here so that tearDown skips it.
        controller.pause().stop().destroy();
        controller = null;
        // This is checked after destroy: no DownloadEvent subscriber may remain.
        assertFalse("the rows leave the bus with the screen", EventBus.getDefault().hasSubscriberForEvent(DownloadEvent.class));
    }

    @Test
    public void copyDropsTheCacheUnderAnEqualDownloadAndOtherwiseMovesItIntoDownloads() throws Exception {
        // Id 5 exists both as a finished download and as a cache with the same definition. Id 6
        // exists only as a cache.
        download("5", DownloadTask.State.SUCCESS, "360");
        cache(5, "360", 1);
        cache(6, "360", 2);
        openOfflineTab();
        RecyclerView list = list(VideoCacheFragment.class);
        // Row 1 is id 5, the cache with the older date.
        row(list, 1).findViewById(R.id.download_iv_video_copy).performClick();
        assertNull(VideoCacheHelper.findVideoCache(5));
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "5360").exists());
        assertEquals("已移动到我的下载", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Rebinds the list after the removal so that id 6 sits in row 0.
        idle();
        row(list, 0).findViewById(R.id.download_iv_video_copy).performClick();
        assertNull(VideoCacheHelper.findVideoCache(6));
        // The moved record keeps the cache id as its source id and is already finished.
        DownloadInfo moved = DownloadManager.getInstance().getDownloadInfo("6");
        assertEquals(DownloadTask.State.SUCCESS, moved.getState());
        assertEquals(media.length, new File(moved.getFileSavePath()).length());
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        page(1);
        // The download list now holds ids 5 and 6.
        assertEquals(2, list(VideoDownloadFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void manageSelectsAllThenDeletesEverythingAfterAskingAndLeavesSelectMode() throws Exception {
        cache(1, "360", 1);
        cache(2, "360", 2);
        openOfflineTab();
        // The activity's right title-bar view serves as the manage button.
        TextView manage = (TextView) main.getRightView();
        assertEquals("清除", manage.getText().toString());
        manage.performClick();
        idle();
        RecyclerView list = list(VideoCacheFragment.class);
        assertEquals("取消", manage.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.download_ll_action).getVisibility());
        // Select mode shows each row's select view as well as the bottom action bar.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.download_iv_video_select).getVisibility());

        // In select mode a row tap selects the row, which raises the delete count to 1.
        row(list, 0).performClick();
        idle();
        TextView delete = main.findViewById(R.id.download_tv_delete);
        assertEquals("删除(1)", delete.getText().toString());
        // Select-all marks both rows.
        main.findViewById(R.id.download_tv_select).performClick();
        idle();
        assertEquals("删除(2)", delete.getText().toString());
        // Delete only asks first. Nothing is removed until the dialog's OK is tapped.
        delete.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.common_tv_dialog_ok).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(VideoCacheHelper.findVideoCache(1));
        // With both rows gone, the manage button hides and select mode ends.
        assertEquals(View.GONE, manage.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.download_ll_action).getVisibility());
        assertFalse(findCachePage().isSelectMode());
    }

    /**
     * Unlike list(), this returns null when no cache page is attached.
     */
    private VideoCacheFragment findCachePage() {
        for (android.support.v4.app.Fragment fragment : pages()) {
            if (fragment instanceof VideoCacheFragment) return (VideoCacheFragment) fragment;
        }
        return null;
    }

    @Test
    public void settingsOpenOnlyAfterTheRightAnswerAndTabsSwitchTheActionBar() throws Exception {
        cache(1, "360", 1);
        openOfflineTab();
        // Page 0 has a cached row, so the manage button shows.
        assertEquals(View.VISIBLE, main.getRightView().getVisibility());
        page(1);
        assertEquals("no downloads: no manage button", View.GONE, main.getRightView().getVisibility());
        page(0);
        assertEquals(View.VISIBLE, main.getRightView().getVisibility());

        // The left title-bar view opens the quiz dialog rather than settings.
        main.getLeftView().performClick();
        Dialog quiz = ShadowDialog.getLatestDialog();
        assertEquals("请家长确认身份哦", ((TextView) quiz.findViewById(R.id.common_tv_answer_title)).getText().toString());
        // The question text splits on spaces into two operands around a middle token.
        String[] question = ((TextView) quiz.findViewById(R.id.common_tv_answer_question)).getText().toString().split(" ");
        ((EditText) quiz.findViewById(R.id.common_et_answer)).setText("0");
        // A wrong answer keeps the dialog open and starts no activity.
        quiz.findViewById(R.id.common_tv_answer_confirm).performClick();
        assertTrue(quiz.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Read again after the wrong answer, so the reply matches the question shown now.
        question = ((TextView) quiz.findViewById(R.id.common_tv_answer_question)).getText().toString().split(" ");
        // The reply is the product of the first and third tokens, so tokens 3, op, 4 give 12.
        int answer = Integer.parseInt(question[0]) * Integer.parseInt(question[2]);
        ((EditText) quiz.findViewById(R.id.common_et_answer)).setText(String.valueOf(answer));
        quiz.findViewById(R.id.common_tv_answer_confirm).performClick();
        // The right answer closes the dialog and starts SettingActivity.
        assertFalse(quiz.isShowing());
        assertEquals(com.ralbetec.babybus.android.setting.SettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
