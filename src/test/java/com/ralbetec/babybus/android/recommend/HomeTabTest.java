/*
 * Drives the main screen's home tab under Robolectric and checks the column tabs, the recommend
 * grid, album paging, the error view and the topic page. The tests run against an HTTP server
 * loaded from stubs/server, or against a MockWebServer that serve() builds for one test. RxJava's
 * io scheduler is made synchronous and its computation scheduler becomes a TestScheduler, so
 * settle() moves that clock and the main looper forward together and then lays out the screen.
 * Each test opens a screen, drives it with taps and pull() gestures, calls settle(), then reads
 * views or the next started intent.
 */
package com.ralbetec.babybus.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.ralbetec.babybus.android.chantrecommend.MainActivity;
import com.ralbetec.babybus.android.recommend.activity.HomepageMoreActivity;
import com.ralbetec.babybus.android.recommend.fragment.AlbumFragment;
import com.ralbetec.babybus.android.recommend.fragment.HomePageFragment;
import com.ralbetec.babybus.android.recommend.fragment.RecommendFragment;
import com.ralbetec.babybus.android.recommend.widget.SlidingTabLayout;
import com.ralbetec.babybus.core.network.ApiClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/** The main screen's home tab against the API server stand-in: columns, recommend page, album paging, more page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Replaces the computation scheduler, so timed work scheduled there waits until settle()
     * advances this clock.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Started in setUp from the stubs/server directory. Some tests stop it to force failed loads.
     */
    private ApiServer server;
    /**
     * Null until openMain(). settle() skips the layout step while it is null.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Trampoline runs io work at once on the calling thread, so each request finishes inside
        // the call that makes it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        server = new ApiServer(new File("stubs/server"));
        // Points the shared API client at this server. serve() later repoints it at its own
        // server.
        ApiClient.getInstance().baseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        // Both plugin hooks are reset so that later tests get the normal schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        server.stop();
    }

    private void settle() {
        // Three rounds of 3 seconds, 9 seconds in all, so work that schedules further work on the
        // clock or the looper also gets to run.
        for (int i = 0; i < 3; i++) {
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (main != null) {
                // Lays the decor out at 720 by 1280 so that the lists bind their rows.
                main.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                main.getWindow().getDecorView().layout(0, 0, 720, 1280);
            }
        }
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Looks only at the activity's own fragment list and fails the test if no fragment of that
        // type is there.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type + " not shown");
    }

    private static Intent played() {
        // Takes the next intent the application started. It fails if that intent is not for the
        // video player, and throws if nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.ralbetec.babybus.android.videoplay.VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Sends a down, two moves and an up at the layout's horizontal middle. A positive dy starts 40
     * px below the top and drags down, and a negative one starts 40 px above the bottom and drags
     * up. For dy 400 the touch passes through 40, 140 and 440.
     */
    private static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = dy > 0 ? 40 : layout.getHeight() - 40;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 4, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private void openMain() {
        // Builds the activity through setup() and then settles it so the first loads arrive.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @Test
    public void columnsBecomeTabsAndTheTitleBarOpensSearchAndRecords() {
        openMain();
        HomePageFragment home = page(HomePageFragment.class);
        SlidingTabLayout tabs = home.getView().findViewById(R.id.homepage_top_tabLayout);
        // The column list from stubs/server yields three tabs.
        assertEquals(3, tabs.getTabCount());
        ViewPager pager = home.getView().findViewById(R.id.homepage_viewpager);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof RecommendFragment);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof AlbumFragment);
        // Changing the pager page must move the tab selection along with it.
        pager.setCurrentItem(1);
        settle();
        assertEquals(1, tabs.getSelectedTabPosition());

        // The right title-bar view opens search, and the left one opens VideoRecordActivity.
        main.getRightView().performClick();
        assertEquals(com.ralbetec.babybus.android.search.SearchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        main.getLeftView().performClick();
        assertEquals(com.ralbetec.babybus.android.videorecord.VideoRecordActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A server of the test's own, answering each path with the given body, or else a failure. */
    private okhttp3.mockwebserver.MockWebServer serve(java.util.function.Function<String, String> answer) throws Exception {
        okhttp3.mockwebserver.MockWebServer mock = new okhttp3.mockwebserver.MockWebServer();
        mock.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                String body = answer.apply(request.getPath());
                // Each request's path goes to answer. A returned body is wrapped as Data with
                // ResultCode "0", and null turns into ResultCode "1" with a message.
                return new okhttp3.mockwebserver.MockResponse().setBody(body != null ? "{\"ResultCode\":\"0\",\"Data\":" + body + "}"
                        : "{\"ResultCode\":\"1\",\"ResultMessage\":\"无\"}");
            }
        });
        mock.start();
        // Every later request in the test goes to this server rather than to the one from setUp.
        ApiClient.getInstance().baseUrl(mock.url("/").toString());
        return mock;
    }

    @Test
    public void aColumnWithoutANameStillGetsItsPage() throws Exception {
        // Only the column list answers, and its first column has no Name. Every other path fails.
        okhttp3.mockwebserver.MockWebServer columns = serve(path -> path.startsWith("/Index/GetColumnList/")
                ? "[{\"ID\":2,\"IsRecommend\":0},{\"ID\":3,\"Name\":\"动画\",\"IsRecommend\":0}]" : null);
        openMain();
        ViewPager pager = page(HomePageFragment.class).getView().findViewById(R.id.homepage_viewpager);
        // Both columns get a page despite the missing name.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        settle();
        assertEquals(1, pager.getCurrentItem());
        // Shut down by the test itself, because tearDown only stops the setUp server.
        columns.shutdown();
    }

    @Test
    public void withoutTheServerTheHomeTabShowsTheErrorViewAndRetries() {
        // Stopped before the activity opens, so the first load fails.
        server.stop();
        openMain();
        View refresh = main.findViewById(com.ralbetec.babybus.core.service.R.id.common_tv_error_refresh);
        assertTrue(refresh.isShown());
        // The retry fails as well, so the error view is expected again.
        refresh.performClick();
        settle();
        assertTrue(main.findViewById(com.ralbetec.babybus.core.service.R.id.common_tv_error_refresh).isShown());
    }

    @Test
    public void recommendPageListsScenesTopicsAndVideosRefreshesAndOpensThem() throws Exception {
        openMain();
        RecommendFragment recommend = page(RecommendFragment.class);
        RecyclerView list = recommend.getView().findViewById(R.id.recommend_recyclerView);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // header (banner), 2 scenes, and per topic its header and its one video, then the footer
        assertEquals(1 + 2 + 2 * 2 + 1, list.getAdapter().getItemCount());
        // Collects each position's span size: 4 for the header, the topic headers and the footer,
        // 2 for each scene, and 1 for each video.
        int[] spans = new int[list.getAdapter().getItemCount()];
        for (int i = 0; i < spans.length; i++) spans[i] = grid.getSpanSizeLookup().getSpanSize(i);
        assertEquals("[4, 2, 2, 4, 1, 4, 1, 4]", java.util.Arrays.toString(spans));

        SmartRefreshLayout refresh = recommend.getView().findViewById(R.id.recommend_refreshLayout);
        // A 400 px pull down starts a refresh, which shows as spinning before settle() runs.
        pull(refresh, 400);
        assertTrue(refresh.isRefreshing());
        settle();
        assertFalse(refresh.isRefreshing());
        // Refreshing from the same server yields the same 8 items again rather than a doubled
        // list.
        assertEquals(8, list.getAdapter().getItemCount());

        // With the server down, the next refresh fails.
        server.stop();
        pull(refresh, 400);
        settle();
        assertFalse("a failed refresh stops the spinner", refresh.isRefreshing());
        assertTrue(ShadowToast.getLatestToast() != null);

        // Position 3 is the first topic's header, whose more button opens the topic page. That
        // start is recorded on the activity, hence shadowOf(main).
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.recommend_tv_album_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(HomepageMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(10, more.getIntExtra("topicID", 0));
        // The banner sits in the header row, and its ViewPager's first child is the first banner
        // page.
        com.youth.banner.Banner banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner);
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(10, played().getIntExtra("topic_id", 0));
        // Position 4 is the first topic's video, and the intent carries its index 0.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.recommend_elite_album_item).performClick();
        assertEquals(0, played().getIntExtra("pos", -1));
    }

    @Test
    public void albumPageLoadsTenThenTheNextPageOnceAndEndsWithTheNoMoreFooter() {
        openMain();
        ViewPager pager = page(HomePageFragment.class).getView().findViewById(R.id.homepage_viewpager);
        pager.setCurrentItem(1);
        settle();
        // The album page comes from the pager adapter's second item.
        AlbumFragment album = (AlbumFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView list = album.getView().findViewById(R.id.recommend_recyclerView);
        SmartRefreshLayout refresh = album.getView().findViewById(R.id.recommend_refreshLayout);
        // A pull down reloads the first page: 10 albums plus the footer.
        pull(refresh, 400);
        settle();
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        // A pull up loads the next page, which adds 2 here, giving 12 plus the footer.
        pull(refresh, -400);
        settle();
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        HashSet<String> names = new HashSet<>();
        // Each row is scrolled into view and laid out before its name is read, since only bound
        // rows have view holders.
        for (int i = 0; i < 12; i++) {
            list.scrollToPosition(i);
            settle();
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.recommend_tv_album_name)).getText().toString());
        }
        // A set drops duplicates, so 12 entries means all 12 names differ.
        assertEquals("no gaps or repeats", 12, names.size());
        assertTrue(album.getView().findViewById(R.id.recommend_recyclerView_footer).isShown());

        list.scrollToPosition(0);
        settle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent from the first album carries column id 2.
        assertEquals(2, played().getIntExtra("column_id", 0));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // A one-element array so that the lambda can update the count.
        int[] calls = {0};
        okhttp3.mockwebserver.MockWebServer albums = serve(path -> {
            if (path.startsWith("/Index/GetColumnList/")) return "[{\"ID\":2,\"Name\":\"儿歌\",\"IsRecommend\":0}]";
            // Splitting "/Index/GetColumnDetail/x/y/z" on "/" puts an empty string first, so
            // part[5] is "z", the third segment after the method name, which this handler treats
            // as the page number.
            String[] part = path.split("/");
            // Any other path fails, and so does page "1" on its first request. Because of the &&,
            // calls counts only page "1" requests, including the one that succeeds.
            if (!path.startsWith("/Index/GetColumnDetail/") || (part[5].equals("1") && calls[0]++ == 0)) return null;
            StringBuilder page = new StringBuilder("[");
            // Page "2" returns 2 items and the other pages return 10, with IDs page * 100 + i + 1,
            // so page 0 gives 1..10 and page 1 gives 101..110.
            for (int i = 0; i < (part[5].equals("2") ? 2 : 10); i++) page.append(i > 0 ? "," : "").append("{\"ID\":").append(Integer.parseInt(part[5]) * 100 + i + 1).append("}");
            return page.append("]").toString();
        });
        openMain();
        AlbumFragment album = page(AlbumFragment.class);
        RecyclerView list = album.getView().findViewById(R.id.recommend_recyclerView);
        SmartRefreshLayout refresh = album.getView().findViewById(R.id.recommend_refreshLayout);
        // Page 0 loads when the screen opens: 10 albums plus the footer.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        pull(refresh, -400);
        settle();
        assertEquals("the list's end asks for the second page, which fails, and the pull asks for it again", 2, calls[0]);
        // Pages 0 and 1 together give 20 albums plus the footer.
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        albums.shutdown();
    }

    @Test
    public void morePageListsATopicsEpisodesAndOpensOne() {
        // Built with topic 10 and a title, then recreated below so that the restored screen is the
        // one checked.
        org.robolectric.android.controller.ActivityController<HomepageMoreActivity> controller = Robolectric.buildActivity(HomepageMoreActivity.class,
                new Intent().putExtra("topicID", 10).putExtra("Name", "经典儿歌")).setup();
        settle();
        HomepageMoreActivity more = controller.recreate().get();
        settle();
        int shown = 0;
        // Counts the fragments held in the list container.
        for (Fragment fragment : more.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_fragment) shown++;
        }
        assertEquals("a recreated page holds one list", 1, shown);
        // main is null in this test, so settle() lays nothing out and this activity is measured
        // and laid out here.
        more.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        more.getWindow().getDecorView().layout(0, 0, 720, 1280);
        assertEquals("经典儿歌", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = more.findViewById(R.id.recyclerView);
        // Topic 10 yields a single row.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("01  小星星", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        assertEquals(10, played().getIntExtra("topic_id", 0));
        more.findViewById(R.id.iv_back).performClick();
        // Tapping the back view finishes the activity.
        assertTrue(more.isFinishing());
    }
}
