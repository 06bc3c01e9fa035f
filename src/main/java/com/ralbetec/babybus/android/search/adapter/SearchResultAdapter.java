/*
 * Turns the flattened VideoSearchBean list into rows of four kinds. The constructor maps each row
 * type to a layout: headers, topic and media rows sharing one video layout, and the closing "no
 * more" row. convert dispatches on the view type. bindVideo and bindMedia both pick a background
 * shape from flagPosition, so the first, middle, last or only row of a group each draws
 * differently, and they show the flag icon only on a group's first or only row.
 */
package com.ralbetec.babybus.android.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.bean.VideoSearchBean;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.image.ImageLoader;
import com.ralbetec.babybus.core.image.config.ImageOptions;

import java.util.List;

public class SearchResultAdapter extends BaseMultiItemQuickAdapter<VideoSearchBean, BaseViewHolder> {
    /**
     * Ordinary cached images with the shared default placeholder and error drawable.
     */
    private ImageOptions defaultImageOptions;
    private ImageOptions sourceImageOptions;

    public SearchResultAdapter(List<VideoSearchBean> data) {
        super(data);
        defaultImageOptions = new ImageOptions.Builder()
                .placeholder(R.drawable.common_image_default)
                .error(R.drawable.common_image_default)
                .build();
        // imgType 2 images are loaded as animations and cached from the source
        sourceImageOptions = new ImageOptions.Builder()
                .asGif(true)
                .placeholder(R.drawable.common_image_default)
                .cacheStrategy(ImageOptions.CacheStrategy.SOURCE)
                .error(R.drawable.common_image_default)
                .build();
        // These keys must match the type values SearchResultFragment assigns: 0 header, 1 topic, 2
        // media, 3 end marker.
        addItemType(0, R.layout.search_item_header);
        addItemType(1, R.layout.search_item_video);
        addItemType(2, R.layout.search_item_video);
        addItemType(3, R.layout.search_item_no_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoSearchBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                // Only the header marked with flag 0 (the first section in the list) shows the
                // top_header view.
                if (item.getFlagPosition() == 0) {
                    helper.setVisible(R.id.top_header, true);
                } else {
                    helper.setVisible(R.id.top_header, false);
                }
                break;
            case 1:
                bindVideo(helper, item);
                break;
            case 2:
                bindMedia(helper, item);
                break;
            case 3:
                // The end row's message travels in the header field of its bean.
                helper.setText(R.id.search_tv_no_more, item.getHeader());
                break;

        }
    }


    private void bindVideo(BaseViewHolder helper, VideoSearchBean item) {
        // Flag 0 is a lone row and 1 is a group's first row; both show the topic icon. Flags 2 and
        // 3 are the last and middle rows, and any other value falls back to the middle shape with
        // the icon hidden.
        switch (item.getFlagPosition()) {
            case 0:
                helper.setBackgroundRes(R.id.rl_item, R.drawable.search_shape_result_only);
                helper.setImageResource(R.id.iv_flag, R.drawable.iv_topic);
                helper.setVisible(R.id.iv_flag, true);
                break;
            case 1:
                helper.setBackgroundRes(R.id.rl_item, R.drawable.search_shape_result_top);
                helper.setImageResource(R.id.iv_flag, R.drawable.iv_topic);
                helper.setVisible(R.id.iv_flag, true);
                break;
            case 2:
                helper.setBackgroundRes(R.id.rl_item, R.drawable.search_shape_result_bottom);
                helper.setVisible(R.id.iv_flag, false);
                break;
            case 3:
                helper.setBackgroundRes(R.id.rl_item, R.drawable.search_shape_result);
                helper.setVisible(R.id.iv_flag, false);
                break;
            default:
                helper.setBackgroundRes(R.id.rl_item, R.drawable.search_shape_result);
                helper.setVisible(R.id.iv_flag, false);
                break;
        }
        ImageView iv_video_image = (ImageView) helper.getView(R.id.search_iv_video_image);
        TextView tv_video_name = (TextView) helper.getView(R.id.search_tv_video_name);
        TextView tv_video_describe = (TextView) helper.getView(R.id.search_tv_video_describe);
        // imgType 2 switches to the GIF options; any other value loads a normal image.
        ImageLoader.getInstance().load(iv_video_image, item.getTopicImg(), item.getImgType() == 2 ? sourceImageOptions : defaultImageOptions);
        tv_video_name.setText(item.getTopicName());
        // A topicType of 1 is labelled "儿歌" and anything else "动画". For example, this gives "儿歌
        // 12集全".
        tv_video_describe.setText((item.getTopicType() == 1 ? "儿歌" : "动画") + "   " + item.getTopicDescribe());
    }

    private void bindMedia(BaseViewHolder helper, VideoSearchBean item) {
        // Same shape choice as bindVideo, but the first or only row shows the media icon instead.
        switch (item.getFlagPosition()) {
            case 0:
                helper.setBackgroundRes(R.id.rl_item, R.drawable.search_shape_result_only);
                helper.setImageResource(R.id.iv_flag, R.drawable.iv_media);
                helper.setVisible(R.id.iv_flag, true);
                break;
            case 1:
                helper.setBackgroundRes(R.id.rl_item, R.drawable.search_shape_result_top);
                helper.setImageResource(R.id.iv_flag, R.drawable.iv_media);
                helper.setVisible(R.id.iv_flag, true);
                break;
            case 2:
                helper.setBackgroundRes(R.id.rl_item, R.drawable.search_shape_result_bottom);
                helper.setVisible(R.id.iv_flag, false);
                break;
            case 3:
                helper.setBackgroundRes(R.id.rl_item, R.drawable.search_shape_result);
                helper.setVisible(R.id.iv_flag, false);
                break;
            default:
                helper.setBackgroundRes(R.id.rl_item, R.drawable.search_shape_result);
                helper.setVisible(R.id.iv_flag, false);
                break;
        }
        ImageView iv_video_image = (ImageView) helper.getView(R.id.search_iv_video_image);
        TextView tv_video_name = (TextView) helper.getView(R.id.search_tv_video_name);
        TextView tv_video_describe = (TextView) helper.getView(R.id.search_tv_video_describe);
        ImageLoader.getInstance().load(iv_video_image, item.getTopicImg(), item.getImgType() == 2 ? sourceImageOptions : defaultImageOptions);
        tv_video_name.setText(item.getVideoName());
        // Episode 3 of a video named X reads "第3集  X"; the second line shows the topic the episode
        // belongs to.
        tv_video_name.setText("第" + item.getTopicCurrentNo() + "集  " + item.getVideoName());
        tv_video_describe.setText(item.getTopicName());
    }
}
