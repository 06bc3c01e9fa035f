/*
 * Binds video items into rows that show a thumbnail and a name, with an optional prefix of the
 * row's number counted from 1, and marks one row as selected. The selected index lives in the
 * adapter and is read during each bind. Callers change it with setSelectedPosition, and affected
 * rows must be bound again for the highlight to move.
 */
package com.ralbetec.babybus.android.videoplay.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.util.PlayUtils;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;
import com.ralbetec.babybus.core.widget.RoundedImageView;

import java.util.List;

public class VideoPlayAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row shows as selected until a caller sets another position.
     */
    private int selectedPosition;
    private boolean showIndex;

    public VideoPlayAdapter(@LayoutRes int layoutResId, @Nullable List<VideoDetailBean> data, boolean showIndex) {
        super(layoutResId, data);
        this.showIndex = showIndex;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetailBean item) {
        RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.video_iv_song_image);
        TextView nameView = (TextView) helper.getView(R.id.video_tv_song_name);
        // The row's layout position is compared with the stored index; setSelected switches the
        // row's selected-state drawables.
        helper.itemView.setSelected(helper.getLayoutPosition() == getSelectedPosition());

        Glide.with(context).load(item.getVideoImg()).asBitmap().centerCrop().placeholder(R.drawable.iv_topic_default).error(R.drawable.iv_topic_default).into(imageView);
        if (showIndex) {
            nameView.setText(PlayUtils.formatTwoDigits(helper.getAdapterPosition() + 1) + item.getVideoName());
        } else {
            nameView.setText(item.getVideoName());
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; nothing is redrawn until rows are bound again.
        this.selectedPosition = selectedPosition;
    }

}
