/*
 * Binds recent play records to list rows: album name, video name, and a thumbnail loaded through
 * Glide with a default image while loading or on failure. In edit mode each row also shows a
 * selected or unselected marker.
 */
package com.ralbetec.babybus.android.videorecord;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.video.VideoRecordBean;

import java.util.List;

public class VideoRecordAdapter extends BaseQuickAdapter<VideoRecordBean, BaseViewHolder>{

    public VideoRecordAdapter(int layoutResId, @Nullable List<VideoRecordBean> data) {
        super(layoutResId, data);
    }

    /**
     * The activity sets this flag. Setting it does not redraw the rows, so the caller must notify
     * the adapter afterwards, as refreshViews does.
     */
    private boolean editMode;

    @Override
    protected void convert(BaseViewHolder helper, VideoRecordBean item) {
        helper.setText(R.id.record_tv_video_album, item.getAlbumName());
        helper.setText(R.id.record_tv_video_name, item.getVideoName());
        Glide.with(context)
                .load(item.getVideoImg())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.iv_topic_default)
                .error(R.drawable.iv_topic_default)
                .into((ImageView) helper.getView(R.id.record_iv_video_image));

        ImageView recordIvVideoSelect = (ImageView) helper.getView(R.id.record_iv_video_select);
        // Outside edit mode the marker is hidden, but each item keeps its selected flag.
        if (editMode) {
            recordIvVideoSelect.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                recordIvVideoSelect.setImageResource(R.drawable.common_item_video_selected);
            } else {
                recordIvVideoSelect.setImageResource(R.drawable.common_item_video_unselect);
            }
        } else {
            recordIvVideoSelect.setVisibility(View.GONE);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
