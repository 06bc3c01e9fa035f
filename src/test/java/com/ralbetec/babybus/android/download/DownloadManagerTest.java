/*
 * Tests the download manager against a MockWebServer. Its dispatcher serves a 256 KiB patterned
 * body, resumes from the byte in a Range header, and answers the play-URL API with a link back to
 * the media path. An EventBus subscriber records each change of state. Counters on the server
 * track how many media requests it has seen, and the `slow` flag throttles bodies so tests can
 * pause in mid-transfer. waitFor polls the manager, idling the main looper between sleeps, until a
 * record reaches the wanted state and progress.
 */
package com.ralbetec.babybus.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ralbetec.babybus.android.download.core.task.DownloadTask;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheHelper;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;
import com.ralbetec.babybus.core.service.video.VideoPlayLauncher;
import com.ralbetec.babybus.core.service.video.VideoPolicyBean;
import com.google.gson.Gson;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download engine: downloads, pause and resume with Range, the task limit, a restart. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * 256 * 1024 = 262144 bytes, so a throttled transfer is still running when the test pauses it.
     */
    private final byte[] media = new byte[256 * 1024];
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds each state only when it differs from the one before, so a run of LOADING progress
     * events counts as one entry.
     */
    private final List<DownloadTask.State> states = new ArrayList<>();
    private final List<String> ranges = new ArrayList<>();
    /**
     * active is incremented for each media request the dispatcher serves, and mostActive keeps the
     * highest value seen.
     */
    private final AtomicInteger active = new AtomicInteger();
    private final AtomicInteger mostActive = new AtomicInteger();
    /**
     * Volatile because the dispatcher reads it on the server's thread while the test thread sets
     * it.
     */
    private volatile boolean slow;
    private File dir;

    @Subscribe
    public void onEvent(DownloadEvent event) {
        if (states.isEmpty() || states.get(states.size() - 1) != event.downloadInfo.getState()) {
            states.add(event.downloadInfo.getState());
        }
    }

    @Before
    public void setUp() throws Exception {
        // Fills a repeating, non-constant pattern, so bytes written at a wrong offset fail
        // assertArrayEquals. For example, index 9 gives 279, stored as byte 23.
        for (int i = 0; i < media.length; i++) media[i] = (byte) (i * 31);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The play-URL API must receive the token for video 9. It returns JSON whose Data
                // is the address of /media/9.mp4 on this same server.
                if (request.getPath().equals("/Video/GetPlayUrl/")) {
                    assertTrue(request.getBody().readUtf8().contains("token=song-9"));
                    return new MockResponse().setBody("{\"ResultCode\":\"0\",\"Data\":\"" + server.url("/media/9.mp4") + "\"}");
                }
                mostActive.accumulateAndGet(active.incrementAndGet(), Math::max);
                String range = request.getHeader("Range");
                ranges.add(String.valueOf(range));
                // Strips non-digits from the header: "bytes=1234-" gives "1234", so the body
                // starts at byte 1234 and comes with status 206.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                MockResponse response = new MockResponse().setResponseCode(range == null ? 200 : 206)
                        .setBody(new Buffer().write(media, from, media.length - from));
                // 16 KiB per 100 ms means the full body takes about 1.6 s, which leaves time to
                // pause mid-download.
                if (slow) response.throttleBody(16 * 1024, 100, TimeUnit.MILLISECONDS);
                return response;
            }
        });
        server.start();
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");
        EventBus.getDefault().register(this);
        // Sets the manager up with a limit of three tasks before each test, using the database
        // name and version that StartTest also uses.
        init(3);
        ApiClient.getInstance().baseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    private void init(int limit) {
        DownloadManager.Builder.create().dbName("video.db").dbVersion(9).savePath(dir.getPath()).taskLimits(limit, 0).init();
    }

    private DownloadInfo video(String id) {
        DownloadInfo info = new DownloadInfo();
        info.setSourceId(id);
        info.setUrl(server.url("/media/" + id + ".mp4").toString());
        info.setVideoName("song " + id);
        return info;
    }

    /**
     * Up to 400 tries with a 25 ms sleep between them, roughly ten seconds. Idling the main looper
     * lets posted state updates land before each check.
     */
    private void waitFor(String id, DownloadTask.State state, long minProgress) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(id);
            if (info != null && info.getState() == state && info.getProgress() >= minProgress) return;
            Thread.sleep(25);
        }
        throw new AssertionError(id + " never reached " + state);
    }

    /**
     * The file is saved under the save path as <id>.mp4, and its bytes and length match the served
     * body. The last recorded event is SUCCESS.
     */
    @Test
    public void downloadCompletesIntoTheSavePathWithSuccessEvents() throws Exception {
        DownloadManager.getInstance().download(video("1"));
        waitFor("1", DownloadTask.State.SUCCESS, 0);
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("1");
        assertEquals(new File(dir, "1.mp4").getPath(), info.getFileSavePath());
        assertArrayEquals(media, Files.readAllBytes(new File(info.getFileSavePath()).toPath()));
        assertEquals(media.length, info.getFileLength());
        assertEquals(DownloadTask.State.SUCCESS, states.get(states.size() - 1));
    }

    @Test
    public void pausedDownloadResumesFromItsOffset() throws Exception {
        slow = true;
        DownloadManager.getInstance().download(video("2"));
        // Progress of at least 1 shows bytes have arrived. After the pause, the record must read
        // CANCELLED with a partial file between 0 and 262144 bytes.
        waitFor("2", DownloadTask.State.LOADING, 1);
        DownloadManager.getInstance().pause("2");
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("2");
        assertEquals(DownloadTask.State.CANCELLED, info.getState());
        long offset = new File(info.getFileSavePath()).length();
        assertTrue(offset > 0 && offset < media.length);

        slow = false;
        DownloadManager.getInstance().download(video("2"));
        waitFor("2", DownloadTask.State.SUCCESS, 0);
        // The resume request must ask for exactly the bytes after the partial file, and the joined
        // file must equal the full body.
        assertEquals("bytes=" + offset + "-", ranges.get(ranges.size() - 1));
        assertArrayEquals(media, Files.readAllBytes(new File(info.getFileSavePath()).toPath()));
    }

    @Test
    public void noMoreThanTheTaskLimitRunAtOnce() throws Exception {
        slow = true;
        // Starts four throttled downloads, ids 10 to 13, with a limit of three.
        for (int i = 10; i < 14; i++) DownloadManager.getInstance().download(video(String.valueOf(i)));
        waitFor("10", DownloadTask.State.LOADING, 1);
        // The sleep gives a fourth request time to reach the server if one were sent. Then 3
        // requests at most and id 13 still WAITING prove the limit holds.
        Thread.sleep(300);
        assertEquals(3, mostActive.get());
        assertEquals(DownloadTask.State.WAITING, DownloadManager.getInstance().getDownloadInfo("13").getState());
        // Pausing every task stops the throttled transfers before teardown.
        for (int i = 10; i < 14; i++) DownloadManager.getInstance().pause(String.valueOf(i));
    }

    @Test
    public void taskSurvivesARestartOfTheManager() throws Exception {
        slow = true;
        DownloadManager.getInstance().download(video("3"));
        waitFor("3", DownloadTask.State.LOADING, 1);
        DownloadManager.getInstance().pause("3");
        long progress = DownloadManager.getInstance().getDownloadInfo("3").getProgress();

        // Setting up again rebuilds the manager from the database. The paused task must come back
        // CANCELLED, with its name and no more progress than before the pause.
        init(3);
        DownloadInfo restored = DownloadManager.getInstance().getDownloadInfo("3");
        assertEquals(DownloadTask.State.CANCELLED, restored.getState());
        assertEquals("song 3", restored.getVideoName());
        assertTrue(restored.getProgress() > 0 && restored.getProgress() <= progress);
        assertEquals(1, DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.VIDEO).size());

        // Removing the record and setting up once more must leave no video records and delete the
        // partial file.
        DownloadManager.getInstance().removeDownload(restored);
        init(3);
        assertEquals(0, DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.VIDEO).size());
        assertTrue(!new File(restored.getFileSavePath()).exists());
    }

    /**
     * The launcher asks for the play address and then downloads video 9 at the definition from its
     * policy, 360. Later launches resume a paused download with a Range request.
     */
    @Test
    public void launcherFetchesTheAddressResumesAndMovesACachedVideo() throws Exception {
        VideoDetailBean video = new Gson().fromJson("{\"ID\":9,\"Name\":\"song 9\",\"Url\":\"media://song-9\","
                + "\"PolicyList\":[{\"PolicyID\":100,\"AppKey\":\"k\",\"DefinitionKey\":\"360\"}]}", VideoDetailBean.class);
        VideoPlayLauncher.launchWithSource(RuntimeEnvironment.getApplication(), video, "");
        waitFor("9", DownloadTask.State.SUCCESS, 0);
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("9");
        assertEquals("360", info.getVideoDefinition());
        assertArrayEquals(media, Files.readAllBytes(new File(info.getFileSavePath()).toPath()));

        slow = true;
        DownloadManager.getInstance().removeDownload(info);
        VideoPlayLauncher.launchWithSource(RuntimeEnvironment.getApplication(), video, "");
        waitFor("9", DownloadTask.State.LOADING, 1);
        DownloadManager.getInstance().pause("9");
        slow = false;
        VideoPlayLauncher.launchWithSource(RuntimeEnvironment.getApplication(), video, "");
        waitFor("9", DownloadTask.State.SUCCESS, 0);
        assertTrue(ranges.get(ranges.size() - 1).startsWith("bytes="));

        // A finished cache file with definition 540 is registered. Launching with "video_copy"
        // must make record 9 SUCCESS at once, with no wait, move the bytes, and delete both the
        // cache file and its cache entry.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "9540");
        Files.write(cached.toPath(), media);
        VideoCacheHelper.saveVideoCache(new VideoCacheBean(9, "song 9", "", 1, "540", cached.getPath(), media.length, 1));
        VideoPlayLauncher.launchWithSource(RuntimeEnvironment.getApplication(), video, "video_copy");
        info = DownloadManager.getInstance().getDownloadInfo("9");
        assertEquals(DownloadTask.State.SUCCESS, info.getState());
        assertEquals("540", info.getVideoDefinition());
        assertArrayEquals(media, Files.readAllBytes(new File(info.getFileSavePath()).toPath()));
        assertTrue(!cached.exists());
        assertEquals(null, VideoCacheHelper.findVideoCache(9));
    }
}
