/*
 * Shows the recent play list and lets the user open an entry or select and delete entries.
 * loadRecords reads every stored record and keeps each topic-0 record as its own entry. Records
 * that share a topic collapse to the first one met, and the list is then sorted in descending
 * order. The clear button toggles edit mode in both the activity and the adapter. An item tap
 * either toggles its selection or opens the player, and refreshViews redraws everything from
 * records and selectedCount after each change.
 */
package com.ralbetec.babybus.android.videorecord;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.AppRouter;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;
import com.ralbetec.babybus.core.service.video.VideoRecordBean;
import com.ralbetec.babybus.core.service.video.VideoRecordHelper;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.widget.dialog.CommonDialog;
import com.ralbetec.babybus.core.widget.dialog.CommonDialogListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoRecordActivity extends BaseActivity{

    @BindView(R2.id.record_rv_video_action)
    RecyclerView recordRvVideoAction;
    @BindView(R2.id.record_ll_action)
    LinearLayout recordLlAction;
    @BindView(R2.id.record_tv_delete)
    TextView recordTvDelete;

    private VideoRecordAdapter adapter;

    /**
     * This list is handed to the adapter in initAdapter. It is only ever cleared and refilled,
     * never reassigned.
     */
    private List<VideoRecordBean> records = new ArrayList<>();
    /**
     * Every stored record is kept here so that a deletion can reach all the records that share a
     * topic.
     */
    private List<VideoRecordBean> allRecords = new ArrayList<>();
    /**
     * Maps each nonzero topic id to the first record met for it.
     */
    private Map<Integer, VideoRecordBean> recordsByTopic = new HashMap<>();

    private boolean editMode;
    /**
     * Counts the entries in records whose selected flag is set. Every toggle must adjust it to
     * keep the two in step.
     */
    private int selectedCount;

    private TextView backButton;
    private TextView titleView;
    private TextView clearButton;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_activity_video_record;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initViews();

        // 设置窗口背景
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.record_background));
    }

    // 初始化View
    private void initViews() {
        toolbar.setVisibility(View.VISIBLE);

        // 1.获取三个View
        backButton = (TextView) getLeftView();
        titleView = (TextView) getTitleView();
        clearButton = (TextView) getRightView();

        if (backButton != null) {
            Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.common_left_back);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set from its minimum size.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            backButton.setCompoundDrawables(drawableLeft, null, null, null);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (titleView != null) {
            titleView.setText("最近播放");
        }

        if (clearButton != null) {
            clearButton.setBackground(ContextCompat.getDrawable(context, R.drawable.common_clear_background));
            // This cast assumes that the right-hand toolbar view sits inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clearButton.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            clearButton.setLayoutParams(layoutParams);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        editMode = false;
                        adapter.setEditMode(false);
                    } else {
                        editMode = true;
                        adapter.setEditMode(true);
                    }
                    // Entering or leaving edit mode drops every selection.
                    clearSelection();
                    refreshViews();
                }
            });
        }
    }

    @Override
    public void loadData() {
        loadRecords();
        refreshViews();
    }

    // 加载播放记录
    private void loadRecords() {
        // 最近播放数据初始化
        records.clear();
        allRecords.clear();
        recordsByTopic.clear();

        allRecords.addAll(VideoRecordHelper.listVideoRecords());

        for (VideoRecordBean record : allRecords) {
            if (record.getTopicId() == 0) {
                records.add(record);
            } else {
                // The first record from listVideoRecords wins. If topic 7 returns records A and
                // then B, only A is shown.
                if (recordsByTopic.get(record.getTopicId()) == null) {
                    recordsByTopic.put(record.getTopicId(), record);
                }
            }
        }

        for (VideoRecordBean value : recordsByTopic.values()) {
            records.add(value);
        }
        // This relies on VideoRecordBean's natural ordering (Comparable), reversed so the list
        // runs in descending order.
        Collections.sort(records, Collections.<VideoRecordBean>reverseOrder());

        // The count is reset because records was just rebuilt.
        selectedCount = 0;
    }

    private void clearSelection() {
        for (VideoRecordBean record : records) {
            record.setSelected(false);
        }
        selectedCount = 0;
    }

    private void refreshViews() {
        // Title View
        if (records.size() == 0) {
            // With no records, the adapter is neither created nor notified.
            showEmptyView(R.drawable.record_empty);

            clearButton.setVisibility(View.GONE);
            recordLlAction.setVisibility(View.GONE);
        } else {
            // Clear Button
            if (editMode) {
                clearButton.setText("取消");
            } else {
                clearButton.setText("清除");
            }

            // 编辑页
            if (editMode) {
                recordLlAction.setVisibility(View.VISIBLE);
            } else {
                recordLlAction.setVisibility(View.GONE);
            }

            updateDeleteButton();

            // 列表项
            if (adapter == null) {
                initAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initAdapter() {
        adapter = new VideoRecordAdapter(R.layout.record_item_video_action, records);
        // A blank 43 dp footer is added after the last item.
        View view = new View(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 43));
        view.setLayoutParams(layoutParams);
        adapter.addFooterView(view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recordRvVideoAction.setLayoutManager(mLayoutManager);
        recordRvVideoAction.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (editMode) {
                    // The position indexes into records, and refreshViews updates both the delete
                    // label and the row marker.
                    if (records.get(position).isSelected()) {
                        records.get(position).setSelected(false);
                        selectedCount--;
                    } else {
                        records.get(position).setSelected(true);
                        selectedCount++;
                    }
                    refreshViews();
                } else {
                    openRecord(position);
                }
            }
        });
    }

    private void openRecord(int position) {
        Bundle bundle = new Bundle();
        VideoRecordBean record = records.get(position);
        bundle.putString("tag", "最近播放");
        // Topic entries open by their column, topic, album and video ids. Topic-0 entries instead
        // build a one-item play list from the stored fields. "最近播放" is one of the names that
        // PlayUtils.isAlbumSource treats as a non-album source.
        if (record.getTopicId() != 0) {
            bundle.putInt("column_id", record.getColumnId());
            bundle.putInt("topic_id", record.getTopicId());
            bundle.putString("album_name", record.getAlbumName());
            bundle.putInt("video_id", record.getVideoId());
        } else {
            List<VideoDetailBean> playList = new ArrayList<>();
            VideoDetailBean recordVideo = new VideoDetailBean();
            recordVideo.setVideoId(record.getVideoId());
            recordVideo.setVideoName(record.getVideoName());
            recordVideo.setVideoToken(record.getVideoToken());
            recordVideo.setVideoImg(record.getVideoImg());

            playList.add(recordVideo);
            bundle.putString("album_name", "最近播放");
            bundle.putSerializable("play_list", (Serializable) playList);
        }

        AppRouter.getInstance()
                .build("/videoplay/main")
                .with(bundle)
                .navigation();
    }

    private void updateDeleteButton() {
        // With nothing selected, the button shows a gray plain label. With 3 selected, it turns
        // red and reads "删除(3)".
        if (selectedCount == 0) {
            recordTvDelete.setText("删除");
            recordTvDelete.setBackground(ContextCompat.getDrawable(context, R.drawable.common_video_buttom_delete_selector_gray));
        } else {
            recordTvDelete.setText("删除(" + selectedCount + ")");
            recordTvDelete.setBackground(ContextCompat.getDrawable(context, R.drawable.common_video_buttom_delete_selector_red));
        }
    }

    @OnClick(R2.id.record_tv_select)
    public void onRecordTvSelectClicked() {
        // Select-all works as a toggle: when every entry is selected it clears them all, and
        // otherwise it selects them all.
        if (selectedCount == records.size()) {
            clearSelection();
        } else {
            for (VideoRecordBean record : records) {
                record.setSelected(true);
            }
            selectedCount = records.size();
        }

        refreshViews();
    }

    @OnClick(R2.id.record_tv_delete)
    public void onRecordTvDeleteClicked() {
        if (selectedCount == 0) {
            return;
        }
        // A confirmation dialog appears only when every entry is selected. Partial deletions
        // happen at once, and cancelling the dialog changes nothing.
        if (selectedCount == records.size()) {
            CommonDialog commonDialog = new CommonDialog(this, "取消", "确认",
                    "确定删除全部内容，删除后不可找回哟",
                    new CommonDialogListener() {
                        @Override
                        public void onConfirm() {
                            deleteSelected();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, true, true, false, false, 0.86f);
            commonDialog.show();
        } else {
            deleteSelected();
        }
    }

    private void deleteSelected() {
        // Iterator.remove lets entries be dropped while looping without a
        // ConcurrentModificationException.
        Iterator<VideoRecordBean> iterator = records.iterator();
        while (iterator.hasNext()) {
            VideoRecordBean record = iterator.next();
            if (record.isSelected()) {
                iterator.remove();
                record.delete();
                // A topic entry stands for every record of its topic, so all matching records in
                // allRecords are deleted as well. A topic-0 entry deletes only itself.
                for (VideoRecordBean allRecord : allRecords) {
                    if (allRecord.getTopicId() == record.getTopicId() && allRecord.getTopicId() != 0) {
                        allRecord.delete();
                    }
                }
            }
        }

        // The lists are rebuilt from storage, which also resets selectedCount. editMode stays as
        // it was.
        loadRecords();
        refreshViews();
    }
}
