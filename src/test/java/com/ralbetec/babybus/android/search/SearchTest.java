/*
 * Drives the search screen through Robolectric against a local ApiServer whose base URL is handed
 * to the shared ApiClient. It checks the hot-word page, the two-row history, the album and video
 * result sections, and the intents sent to the player. Each test seeds history through
 * SearchHistoryDao, calls open(), then acts with tap() or an editor action. Both wait through
 * idle(), which runs the main looper and lays the window out so RecyclerView rows can be read.
 * page() finds whichever hot-word or result fragment is current, and row() reads a bound result
 * row from it.
 */
package com.ralbetec.babybus.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralbetec.babybus.android.search.bean.SearchHistoryDao;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.service.search.SearchHistoryBean;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/** The search screen against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Built in setUp and stopped in tearDown, so each test gets a fresh server.
     */
    private ApiServer server;
    /**
     * Set only by open(); box(), page(), row() and tap() all read it, so every test must call
     * open() before using them.
     */
    private SearchActivity search;

    @Before
    public void setUp() throws Exception {
        // With IO work on a trampoline, a request runs inline on the subscribing thread. The
        // response is therefore in hand before idle() returns; on a real IO thread the assertions
        // would race it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = new ApiServer(new File("stubs/server"));
        // ApiClient is a singleton, so it must be repointed every test at this test's server port.
        ApiClient.getInstance().baseUrl(server.baseUrl());
        // Tests start online; the offline case turns the network off partway through.
        net(true);
    }

    @After
    public void tearDown() {
        // Resetting drops the trampoline handler so it cannot carry over into other test classes
        // run in the same JVM.
        RxJavaPlugins.reset();
        server.stop();
    }

    /**
     * On true this installs a connected Wi-Fi NetworkInfo as the active network; on false it
     * clears the active network, which the shadow ConnectivityManager reports as no connection.
     */
    private static void net(boolean on) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void open() {
        // setup() takes the activity through create, start, resume and visible before the first
        // idle.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
    }

    private void idle() {
        // Runs main-looper tasks due within the next second, including delayed ones. Measuring and
        // laying out the decor at a fixed 720x1280 afterwards gives RecyclerViews a size, so they
        // bind the rows findViewHolderForAdapterPosition reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        search.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        search.getWindow().getDecorView().layout(0, 0, 720, 1280);
    }

    private void tap(View view) {
        // performClick calls the listener synchronously; idle() then lets posted work, fragment
        // changes and layout catch up before the test asserts.
        view.performClick();
        idle();
    }

    private EditText box() {
        return search.findViewById(R.id.search_et_search_word);
    }

    /** The page shown last (image loading adds a page of its own). */
    private Fragment page() {
        Fragment page = null;
        // Walks every attached fragment and keeps the last match, so the most recently added page
        // wins. Fragments of other types are skipped, and the result is null when neither page is
        // attached.
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchHotWordFragment || fragment instanceof SearchResultFragment) page = fragment;
        }
        return page;
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out. A
        // row below the 1280 px window must first be scrolled to and idled, as the twelve-album
        // test does for position 12.
        return ((RecyclerView) page().getView().findViewById(R.id.rv_search_result)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        // Reads the TextView with the given id inside a row view, as a plain String.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theBoxHintsTheDefaultWordOverTheHotWordsAndTwoRowsOfHistory() {
        // Saved before open() so the history page finds it when it first builds its rows.
        SearchHistoryDao.save(new SearchHistoryBean("一二三四五六七八九"));
        open();
        // The hint comes from the server's default word, not from the saved history.
        assertEquals("小星星", box().getHint().toString());
        RecyclerView hot = page().getView().findViewById(R.id.search_rv_key_word);
        // The hot words sit in a two-column grid, and the server's list gives four of them.
        assertEquals(2, ((GridLayoutManager) hot.getLayoutManager()).getSpanCount());
        assertEquals(4, hot.getAdapter().getItemCount());
        // The history container holds one ViewGroup per row, and child 0 of the first row is the
        // first word chip.
        ViewGroup firstRow = (ViewGroup) ((LinearLayout) page().getView().findViewById(R.id.search_ll_history_word)).getChildAt(0);
        // Worked example: the nine-character saved word is cut to its first seven characters
        // followed by "...".
        assertEquals("一二三四五六七...", ((TextView) firstRow.getChildAt(0)).getText().toString());
    }

    @Test
    public void historyKeepsTwoRowsAndDropsTheWordsBeyondThem() {
        for (int i = 0; i < 30; i++) SearchHistoryDao.save(new SearchHistoryBean("词" + i));
        open();
        LinearLayout rows = page().getView().findViewById(R.id.search_ll_history_word);
        // Thirty words are more than fit, yet only two rows are built.
        assertEquals(2, rows.getChildCount());
        int shown = ((ViewGroup) rows.getChildAt(0)).getChildCount() + ((ViewGroup) rows.getChildAt(1)).getChildCount();
        // After opening, the stored count equals the chips on screen, so opening the page deletes
        // the stored words that did not fit.
        assertEquals("only the shown words stay", shown, SearchHistoryDao.getAll().size());
        assertEquals("词29", SearchHistoryDao.getAll().get(0).getWord());
    }

    @Test
    public void anEmptyBoxSearchesTheHintAndTheResultsHaveAlbumAndVideoSections() {
        open();
        // Tapping search with an empty box searches the hint word, which then heads the history.
        tap(search.findViewById(R.id.search_tv_search));
        assertEquals("小星星", SearchHistoryDao.getAll().get(0).getWord());
        assertTrue(page() instanceof SearchResultFragment);

        box().setText("星星");
        // The keyboard's search action runs the same search as the button. It does not pass
        // through tap(), so idle() follows by hand.
        box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView list = page().getView().findViewById(R.id.rv_search_result);
        // Five items: the album header, one album, the video header, one video and the no-more
        // footer, as the row checks below read them.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.top_header).getVisibility());
        assertEquals("星星动画", text(row(1), R.id.search_tv_video_name));
        assertEquals("动画   1集全", text(row(1), R.id.search_tv_video_describe));
        // Both sections use the same header row; the second one hides its top spacing as
        // INVISIBLE, so the space is kept but not drawn.
        assertEquals("the second section's header has no top spacing", View.INVISIBLE, row(2).findViewById(R.id.top_header).getVisibility());
        assertEquals("第1集  小星星", text(row(3), R.id.search_tv_video_name));
        assertEquals("经典儿歌", text(row(3), R.id.search_tv_video_describe));
        assertEquals("没有更多内容了", text(row(4), R.id.search_tv_no_more));

        // An album row starts the player; getNextStartedActivity pops the intent the shadow
        // application recorded.
        tap(row(1));
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(30, album.getIntExtra("topic_id", 0));
        // An album opens at position 0, and "page" names the screen it came from.
        assertEquals(0, album.getIntExtra("pos", -1));
        assertEquals("搜索页", album.getStringExtra("page"));
    }

    @Test
    public void manyAlbumsAreOneSectionFirstMiddleAndLast() {
        open();
        box().setText("儿歌");
        tap(search.findViewById(R.id.search_tv_search));
        RecyclerView list = page().getView().findViewById(R.id.rv_search_result);
        // Twelve albums and no video section give 1 header + 12 rows + 1 footer = 14 items.
        assertEquals(1 + 12 + 1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_flag).getVisibility());
        // getCreatedFromResId names the drawable resource a background was inflated from. The
        // first album row gets the top-rounded shape and shows its flag.
        assertEquals(R.drawable.search_shape_result_top, shadowOf(row(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.search_shape_result, shadowOf(row(2).getBackground()).getCreatedFromResId());
        // Position 12 lies past the 1280 px window, so it is scrolled to and idled before row(12)
        // is read.
        list.scrollToPosition(12);
        idle();
        // The last album row takes the bottom shape and hides its flag, while middle rows such as
        // row 2 take the plain shape.
        assertEquals(R.drawable.search_shape_result_bottom, shadowOf(row(12).getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, row(12).findViewById(R.id.iv_flag).getVisibility());
    }

    @Test
    public void aHotWordSearchesItselfAndAVideoOpensAtItsEpisode() {
        open();
        RecyclerView hot = page().getView().findViewById(R.id.search_rv_key_word);
        // open() already laid the grid out, so the hot word at position 1 is bound and can be
        // tapped.
        tap(hot.findViewHolderForAdapterPosition(1).itemView);
        // A hot word fills the box with its own text and searches it at once.
        assertEquals("两只老虎", box().getText().toString());
        assertEquals("第2集  两只老虎", text(row(1), R.id.search_tv_video_name));
        tap(row(1));
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(11, video.getIntExtra("topic_id", 0));
        // For a video, pos carries the episode index: "第2集" is episode 2, so pos is 1 in topic 11.
        assertEquals(1, video.getIntExtra("pos", -1));

        // The delete icon clears the box and brings back the hot-word page, whose history now
        // starts with the word just searched.
        tap(search.findViewById(R.id.search_iv_delete));
        assertEquals("", box().getText().toString());
        assertTrue(page() instanceof SearchHotWordFragment);
        View history = ((ViewGroup) ((ViewGroup) page().getView().findViewById(R.id.search_ll_history_word)).getChildAt(0)).getChildAt(0);
        // A history chip searches its word just as a hot word does.
        tap(history);
        assertEquals("两只老虎", box().getText().toString());
        assertTrue(page() instanceof SearchResultFragment);
        // The same count as page(); a value above one would mean pages were stacked instead of
        // replaced.
        int pages = 0;
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchHotWordFragment || fragment instanceof SearchResultFragment) pages++;
        }
        assertEquals("each page takes the last one's place", 1, pages);
    }

    @Test
    public void nothingFoundShowsTheHotWordsWithTheTipAndOfflineSearchesOnlyToast() {
        open();
        box().setText("没有这个");
        tap(search.findViewById(R.id.search_tv_search));
        // An unknown word returns to the hot-word page with the not-found tip shown.
        assertTrue(page() instanceof SearchHotWordFragment);
        assertEquals(View.VISIBLE, page().getView().findViewById(R.id.search_ll_not_find_tip).getVisibility());

        // The network is cut only after the first search, so the second search is the offline one.
        net(false);
        box().setText("星星");
        tap(search.findViewById(R.id.search_tv_search));
        // The no-network message arrives as a toast whose view is a TextView, and the page does
        // not change.
        assertEquals(search.getString(R.string.common_no_net), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(page() instanceof SearchHotWordFragment);
    }

    @Test
    public void clearingTheHistoryHidesItAndBackCloses() {
        SearchHistoryDao.save(new SearchHistoryBean("星星"));
        open();
        // Clearing empties the stored history and hides the whole history block as GONE, not just
        // its rows.
        tap(page().getView().findViewById(R.id.search_tv_history_clear));
        assertEquals(View.GONE, page().getView().findViewById(R.id.search_ll_history_word_parent).getVisibility());
        assertEquals(0, SearchHistoryDao.getAll().size());
        // The back icon finishes the activity.
        tap(search.findViewById(R.id.search_iv_back));
        assertTrue(search.isFinishing());
    }
}
