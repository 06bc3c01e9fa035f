/*
 * Robolectric tests for the play-records screen, driven through the records that VideoRecordHelper
 * stores. Each test seeds records with record(), opens VideoRecordActivity, then drives it with
 * tap(). tap() clicks a view and then calls idle(). idle() runs posted main-looper work and lays
 * the window out, so row() can reach bound rows after every step. The tests check row grouping and
 * order, the empty state, edit-mode selection and deletion, and the intents that start the player.
 */
package com.ralbetec.babybus.android.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;
import com.ralbetec.babybus.core.service.video.VideoRecordBean;
import com.ralbetec.babybus.core.service.video.VideoRecordHelper;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The records screen over the play records the player saves. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {

    /**
     * Activity under test, assigned by open() or directly in a test before any helper that reads
     * it.
     */
    private VideoRecordActivity records;

    /**
     * Topic 0 gets the album name "最近播放"; any other topic gets "专辑" plus its number.
     */
    private static void record(int topic, int column, int video, String name, long date) {
        VideoRecordBean record = new VideoRecordBean();
        record.setTopicId(topic);
        record.setColumnId(column);
        record.setAlbumName(topic == 0 ? "最近播放" : "专辑" + topic);
        record.setVideoId(video);
        record.setVideoName(name);
        record.setDate(date);
        VideoRecordHelper.saveVideoRecord(record);
    }

    /**
     * Seeds topic 11 at dates 100 and 200, topic 0 at 300 and topic 10 at 400. Topics 10 and 11
     * share column 2 and video 1, so expected rows are topic 10, the topic-0 video, then topic 11
     * showing its date-200 record.
     */
    private void open() {
        record(11, 2, 1, "小星星", 100);
        record(11, 2, 2, "两只老虎", 200);
        record(0, 0, 5, "单曲", 300);
        record(10, 2, 1, "小星星", 400);
        // Records must be saved before this line, since the screen's list is read during setup.
        records = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        idle();
    }

    private void idle() {
        // Lets posted main-looper work run before measuring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An explicit 720x1280 measure and layout makes the RecyclerView bind view holders;
        // without it row() finds no holder and throws.
        records.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        records.getWindow().getDecorView().layout(0, 0, 720, 1280);
    }

    private View row(int position) {
        // Only returns holders that the last layout bound, so positions must fit on the 1280-pixel
        // window.
        return ((RecyclerView) records.findViewById(R.id.record_rv_video_action)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void eachTopicIsOneRowOfItsNewestRecordNewestFirst() {
        open();
        RecyclerView list = records.findViewById(R.id.record_rv_video_action);
        // Three record rows plus one more adapter item.
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        assertEquals("专辑10", text(row(0), R.id.record_tv_video_album));
        assertEquals("单曲", text(row(1), R.id.record_tv_video_name));
        assertEquals("两只老虎", text(row(2), R.id.record_tv_video_name));
        assertEquals("清除", ((TextView) records.getRightView()).getText().toString());
        // The left title view closes the screen.
        tap(records.getLeftView());
        assertTrue(records.isFinishing());
    }

    @Test
    public void withoutRecordsTheEmptyViewShowsAndTheClearButtonHides() {
        // Nothing is seeded here, so the screen opens with no records.
        records = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        idle();
        View empty = records.findViewById(com.ralbetec.babybus.core.service.R.id.common_iv_empty);
        assertTrue(empty.isShown());
        assertEquals(R.drawable.record_empty, shadowOf(((android.widget.ImageView) empty).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, records.getRightView().getVisibility());
    }

    @Test
    public void editModeSelectsRowsAndDeletingATopicRowDeletesTheWholeTopicThenAllAfterAsking() {
        open();
        TextView delete = records.findViewById(R.id.record_tv_delete);
        tap(records.getRightView());
        assertEquals("取消", ((TextView) records.getRightView()).getText().toString());
        assertTrue(records.findViewById(R.id.record_ll_action).isShown());
        // Row 2 is topic 11, so one selection counts one row even though the topic holds two
        // records.
        tap(row(2));
        assertEquals("删除(1)", delete.getText().toString());
        assertEquals(R.drawable.common_video_buttom_delete_selector_red, shadowOf(delete.getBackground()).getCreatedFromResId());
        // Select-all counts only the three record rows, not the extra adapter item.
        tap(records.findViewById(R.id.record_tv_select));
        assertEquals("删除(3)", delete.getText().toString());
        // A second press clears every selection, and the delete button turns gray.
        tap(records.findViewById(R.id.record_tv_select));
        assertEquals("删除", delete.getText().toString());
        assertEquals(R.drawable.common_video_buttom_delete_selector_gray, shadowOf(delete.getBackground()).getCreatedFromResId());

        tap(row(2));
        // Deleting a topic row removes every record of that topic, leaving two rows plus the extra
        // item.
        tap(delete);
        assertNull("both records of topic 11 are gone", VideoRecordHelper.findLatestTopicRecord(11));
        assertEquals(2 + 1, ((RecyclerView) records.findViewById(R.id.record_rv_video_action)).getAdapter().getItemCount());

        tap(records.findViewById(R.id.record_tv_select));
        // Deleting with every row selected asks for confirmation first; records stay until OK is
        // pressed.
        tap(delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除全部内容，删除后不可找回哟", text(ask.getWindow().getDecorView(), com.ralbetec.babybus.core.service.R.id.common_tv_dialog_message));
        tap(ask.findViewById(com.ralbetec.babybus.core.service.R.id.common_tv_dialog_ok));
        assertEquals(0, VideoRecordHelper.listVideoRecords().size());
        assertTrue(records.findViewById(com.ralbetec.babybus.core.service.R.id.common_iv_empty).isShown());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTopicRowOpensThePlayerOnTheTopicAndAVideoRowAsAOneItemList() {
        open();
        tap(row(0));
        // Each getNextStartedActivity call takes the next queued intent, so the later call returns
        // the second row's intent.
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("最近播放", topic.getStringExtra("tag"));
        assertEquals(2, topic.getIntExtra("column_id", 0));
        assertEquals(10, topic.getIntExtra("topic_id", 0));
        assertEquals("专辑10", topic.getStringExtra("album_name"));

        // Row 1 is the topic-0 record, which is played as a single video rather than as a topic.
        tap(row(1));
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The extra is read back as a serialized list, hence the unchecked cast.
        List<VideoDetailBean> list = (List<VideoDetailBean>) video.getSerializableExtra("play_list");
        assertEquals(1, list.size());
        assertEquals(5, list.get(0).getVideoId());
        assertEquals("最近播放", video.getStringExtra("album_name"));
    }
}
