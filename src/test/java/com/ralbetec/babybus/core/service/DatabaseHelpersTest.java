/*
 * Exercises the LitePal-backed helpers for video settings, play records, cached videos and the
 * download policy. Settings are one row whose columns can be updated by field name while the other
 * values stay. Play records keep at most thirty rows, newest first, and saving an existing topic
 * and video pair moves that row instead of adding one. Listing caches drops each entry whose file
 * is missing. Saving a download policy replaces the stored row, and a default applies while none
 * is stored.
 */
package com.ralbetec.babybus.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheHelper;
import com.ralbetec.babybus.core.service.video.VideoDownloadPolicyBean;
import com.ralbetec.babybus.core.service.video.VideoDownloadPolicyHelper;
import com.ralbetec.babybus.core.service.video.VideoRecordBean;
import com.ralbetec.babybus.core.service.video.VideoRecordHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The helpers over the database (LitePal), as the application sets it up. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelpersTest {

    @Test
    public void settingsRowIsSavedUpdatedByKeyAndReadBack() {
        // The test expects no settings row at its start, so getVideoSetting gives null rather than
        // a default.
        assertNull(VideoSettingHelper.getVideoSetting());
        // The arguments are positional. The first, true, is read back through isCanCache. The
        // ninth, 1800000, is read back through getWatchTime because no update touches it.
        VideoSettingHelper.saveVideoSetting(new VideoSettingBean(true, false, false, "23:00", "05:00", false, "13:00", "14:00", 1800000, 0, false, false, 0));
        // Each update names a column by its field name and takes a value of that column's type: an
        // int, then a boolean, then a String.
        VideoSettingHelper.updateVideoSetting("watchTimer", 600);
        VideoSettingHelper.updateVideoSetting("canSleepNight", true);
        VideoSettingHelper.updateVideoSetting("sleepDaySleepTime", "12:30");
        VideoSettingBean setting = VideoSettingHelper.getVideoSetting();
        assertEquals(600, setting.getWatchTimer());
        assertTrue(setting.isCanSleepNight());
        assertTrue(setting.isCanCache());
        assertEquals("12:30", setting.getSleepDaySleepTime());
        assertEquals(1800000, setting.getWatchTime());
    }

    @Test
    public void playRecordsKeepThirtyRowsAndARepeatOnlyMovesItsDate() {
        // Saves 31 records with dates 1 to 31. Only thirty fit, so the one dated 1 (video 1) is
        // dropped, and the list runs by date descending with video 31 first.
        for (int i = 1; i <= 31; i++) {
            VideoRecordBean record = new VideoRecordBean();
            record.setTopicId(7);
            record.setVideoId(i);
            record.setVideoName("song " + i);
            record.setDate(i);
            VideoRecordHelper.saveVideoRecord(record);
        }
        List<VideoRecordBean> records = VideoRecordHelper.listVideoRecords();
        assertEquals(30, records.size());
        assertEquals(31, records.get(0).getVideoId());
        assertNull("the oldest is dropped", VideoRecordHelper.findVideoRecord(7, 1));

        VideoRecordBean repeat = new VideoRecordBean();
        repeat.setTopicId(7);
        repeat.setVideoId(5);
        repeat.setDate(5);
        // The bean's date, 5, equals the stored one, yet afterwards the row is listed above date
        // 31. So the stored date is not the one passed in. The stored name "song 5" survives even
        // though the bean has none, and the count stays at 30.
        VideoRecordHelper.saveVideoRecord(repeat);
        records = VideoRecordHelper.listVideoRecords();
        assertEquals(30, records.size());
        assertEquals(5, records.get(0).getVideoId());
        assertEquals("song 5", records.get(0).getVideoName());
        // The latest record of topic 7 is now the repeated video 5, not video 31.
        assertEquals(5, VideoRecordHelper.findLatestTopicRecord(7).getVideoId());
    }

    @Test
    public void cacheEntryWhoseFileIsGoneIsDroppedFromTheList() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File kept = new File(dir, "1.mp4");
        // Writes 128 bytes so the first entry's file exists. The second entry's 2.mp4 is never
        // created.
        try (FileOutputStream out = new FileOutputStream(kept)) { out.write(new byte[128]); }
        VideoCacheHelper.saveVideoCache(new VideoCacheBean(1, "a", "", 1, "360", kept.getPath(), 128, 2));
        VideoCacheHelper.saveVideoCache(new VideoCacheBean(2, "b", "", 1, "360", new File(dir, "2.mp4").getPath(), 128, 3));
        List<VideoCacheBean> caches = VideoCacheHelper.listVideoCaches();
        // Listing returns only the entry whose file exists. findVideoCache(2) then gives null, so
        // the missing entry's row is gone as well. The existing file is left on disk.
        assertEquals(1, caches.size());
        assertEquals(1, caches.get(0).getVideoId());
        assertNull(VideoCacheHelper.findVideoCache(2));
        assertTrue(kept.exists());
    }

    @Test
    public void downloadPolicyReplacesTheOldRows() {
        // With no row stored, getDownloadPolicy gives a default whose definition is "360".
        assertEquals("360", VideoDownloadPolicyHelper.getDownloadPolicy().getDownloadDefinition());
        VideoDownloadPolicyHelper.saveDownloadPolicy(new VideoDownloadPolicyBean("1", "540", 1));
        VideoDownloadPolicyHelper.saveDownloadPolicy(new VideoDownloadPolicyBean("2", "720", 0));
        // The second save replaces the first, so exactly one row remains and it holds "720".
        assertEquals(1, DataSupport.findAll(VideoDownloadPolicyBean.class).size());
        assertEquals("720", VideoDownloadPolicyHelper.getDownloadPolicy().getDownloadDefinition());
        // The helpers depend on LitePal having a context, which the application's setup provides.
        assertFalse(LitePal.getContext() == null);
    }
}
