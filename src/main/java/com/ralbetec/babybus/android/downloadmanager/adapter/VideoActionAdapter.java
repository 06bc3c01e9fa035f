/*
 * Renders VideoDetailBean rows for two list kinds chosen by listType. "download" rows show live
 * DownloadManager state and progress, while "cache" rows show the file size, a hint on the first
 * row and a copy icon. Each item view keeps one VideoViewHolder in its tag. That holder subscribes
 * to DownloadEvent on EventBus and redraws its row when the event's source id matches its video.
 * In select mode rows show a checkbox instead of the copy icon. Taps on either icon change bean
 * state and post VideoEvents that the list fragment handles.
 */
package com.ralbetec.babybus.android.downloadmanager.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.core.task.DownloadTask;
import com.ralbetec.babybus.android.downloadmanager.R;
import com.ralbetec.babybus.android.downloadmanager.VideoEvent;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.toast.ToastHelper;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheHelper;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;
import com.ralbetec.babybus.core.service.video.VideoPlayLauncher;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.FormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 视频动画下载列表的Adapter
 */

public class VideoActionAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {

    /**
     * Points at the holder of whichever row convert bound last; the per-row holders live in each
     * item view's tag.
     */
    private VideoViewHolder viewHolder;
    /**
     * Read in convert to switch each row between the checkbox and the copy-icon layouts.
     */
    private boolean selectMode = false;
    /**
     * Compared against "download" and "cache". Any other value hides the download views and shows
     * none of the cache extras.
     */
    private String listType;


    public VideoActionAdapter(@LayoutRes int layoutResId, @Nullable List<VideoDetailBean> data, String listType) {
        super(layoutResId, data);
        this.listType = listType;
    }

    /**
     * 只有我的下载列表有下载相关信息
     */

    @Override
    protected void convert(final BaseViewHolder holder, final VideoDetailBean bean) {
        // The tag keeps one VideoViewHolder per recycled item view, so its bus subscription and
        // view lookups happen once per view, not once per bind.
        if (holder.itemView.getTag() == null) {
            viewHolder = new VideoViewHolder(holder.itemView);
            holder.itemView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) holder.itemView.getTag();
        }
        if ("download".equals(listType)) {
            // Binding also pulls the current DownloadManager state, so a recycled row shows this
            // bean's progress at once.
            viewHolder.bind(bean);
        } else {
            viewHolder.downloadLayout.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
        }
        //文件大小设置
        if ("cache".equals(listType) && bean.getVideoFileLength() != Long.MIN_VALUE) {
            // Long.MIN_VALUE marks an unknown length; in that case albumText is not set here.
            viewHolder.albumText.setText(Formatter.formatFileSize(context, bean.getVideoFileLength()));
        }
        //缓存提示
        if ("cache".equals(listType) && "first".equals(bean.getPosition())) {
            viewHolder.cacheCue.setText("在WiFi环境下缓存视频，方便无网时观看");
            viewHolder.cacheCue.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cacheCue.setVisibility(View.GONE);
        }
        //列表最后一个空出一块空白
        if ("last".equals(bean.getPosition())) {
            // The spacer follows only the bean's position tag, not the adapter index.
            viewHolder.space.setVisibility(View.VISIBLE);
        } else {
            viewHolder.space.setVisibility(View.GONE);
        }

        //删除按钮的显示与隐藏
        if (isSelectMode()){
            // Select mode shows the checkbox with its checked or unchecked image and always hides
            // the copy icon. Outside select mode, the copy icon appears only for cache rows with a
            // known length.
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            if (bean.isSelected()){
                viewHolder.selectIcon.setImageResource(R.drawable.common_item_video_selected);
            } else{
                viewHolder.selectIcon.setImageResource(R.drawable.common_item_video_unselect);
            }
            viewHolder.copyIcon.setVisibility(View.GONE);
        } else{
            viewHolder.selectIcon.setVisibility(View.GONE);
            if ("cache".equals(listType) && bean.getVideoFileLength() != Long.MIN_VALUE) {
                viewHolder.copyIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.copyIcon.setVisibility(View.GONE);
            }
        }

        // The same default image is shown while loading and on failure, and asBitmap decodes a
        // still image.
        Glide.with(context).load(bean.getVideoImg()).asBitmap()
                .centerCrop().placeholder(R.drawable.iv_topic_default).error(R.drawable.iv_topic_default).into(viewHolder.thumbnail);
        viewHolder.nameText.setText(bean.getVideoName());

        //为选择框设置监听
        viewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener replaces the old one on each bind, so the closure always targets
                // the current bean. getLayoutPosition is read at tap time and becomes the row the
                // fragment refreshes.
                bean.setSelected(!bean.isSelected());
                EventBus.getDefault().post(new VideoEvent("item_select", holder.getLayoutPosition()));
            }
        });
        // Handles the copy icon. For a finished download whose definition compares at or above the
        // cached copy's, the cache entry and its file are deleted. Otherwise the player is
        // launched with source "video_copy": for a lower definition, for no download at all, and
        // for an unfinished download, which is first removed from the manager.
        viewHolder.copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(bean.getVideoId() + "");
                VideoCacheBean videoCacheBean = VideoCacheHelper.findVideoCache(bean.getVideoId());
                if (info != null) {
                    if (info.getState() == DownloadTask.State.SUCCESS) {
                        if (info.getVideoDefinition().compareTo(videoCacheBean.getVideoDefinition()) >= 0) {
                            videoCacheBean.delete();
                            FileUtils.deleteFile(videoCacheBean.getVideoCachePath());
                        } else {
                            VideoPlayLauncher.launchWithSource(context, bean, "video_copy");
                        }
                    } else {
                        DownloadManager.getInstance().removeDownload(info);
                        VideoPlayLauncher.launchWithSource(context, bean, "video_copy");
                    }
                } else {
                    VideoPlayLauncher.launchWithSource(context, bean, "video_copy");
                }
                // In every branch the fragment is told to reload, and the same toast is shown.
                EventBus.getDefault().post(new VideoEvent("video_copy"));
                ToastHelper.showDefaultToast(context, "已移动到我的下载");
            }
        });
    }

    /**
     * Holds one row's views and its current bean. video stays null until bind runs, and both
     * refresh paths check or need it.
     */
    public class VideoViewHolder {

        VideoDetailBean video;

        TextView cacheCue;
        View space;
        ImageView selectIcon, thumbnail, downloadIcon, copyIcon;
        TextView nameText, albumText, stateText, sizeText, failedText;
        ProgressBar progressBar;
        LinearLayout downloadLayout, progressLayout;

        public VideoViewHolder(View view) {
            // Each holder subscribes itself so DownloadEvents can refresh its row. It leaves the
            // bus while its row is off the screen, and catches up when the row comes back.
            EventBus.getDefault().register(this);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The isRegistered check is needed because the constructor already registered
                    // before the first attach, and EventBus throws when the same subscriber
                    // registers twice.
                    if (!EventBus.getDefault().isRegistered(VideoViewHolder.this)) {
                        EventBus.getDefault().register(VideoViewHolder.this);
                        if (video != null) {
                            refresh();
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus.getDefault().unregister(VideoViewHolder.this);
                }
            });

            cacheCue = (TextView) view.findViewById(R.id.download_tv_cache_cue);
            space = view.findViewById(R.id.download_view_space);
            selectIcon = (ImageView) view.findViewById(R.id.download_iv_video_select);
            thumbnail = (ImageView) view.findViewById(R.id.download_iv_video_image);
            downloadLayout = (LinearLayout) view.findViewById(R.id.download_ll_video_download);
            downloadIcon = (ImageView) view.findViewById(R.id.download_iv_video_download);
            failedText = (TextView) view.findViewById(R.id.download_tv_video_download_failed);
            nameText = (TextView) view.findViewById(R.id.download_tv_video_name);
            albumText = (TextView) view.findViewById(R.id.download_tv_video_album);
            progressLayout = (LinearLayout) view.findViewById(R.id.download_ll_video_progress);
            sizeText = (TextView) view.findViewById(R.id.download_tv_video_size);
            progressBar = (ProgressBar) view.findViewById(R.id.download_pb_video_download);
            copyIcon = (ImageView) view.findViewById(R.id.download_iv_video_copy);
            stateText = (TextView) view.findViewById(R.id.download_tv_video_download_state);
        }

        /**
         * Must run before refresh, since refresh and the event handler read video.
         */
        public void bind(VideoDetailBean video) {
            this.video = video;
            refresh();
        }

        /**
         * 刷新页面UI
         */
        public void refresh() {
            updateStateFromDownload();
            int state = video.getState();
            int progress = video.getProgress();
            // Sets the displayed progress. State 2 with 0 progress shows 1, so an active bar is
            // never empty. States 1 and 3 to 9 keep the computed value, and any other code shows
            // 0.
            switch (state) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    break;
                case 2: {
                    if (progress == 0) {
                        progress = 1;
                    }
                    break;
                }
                default: {
                    progress = 0;
                    break;
                }
            }
            updateViews(video.getState());
            progressBar.setProgress(progress);
        }

        /**
         * 更新状态
         */
        public void updateStateFromDownload() {
            // Translates the manager's task state into the bean's numeric code: CANCELLED 3,
            // FAILURE 9, LOADING and STARTED 2, WAITING 6, SUCCESS 5, and no entry 1. A task state
            // not matched below keeps the bean's previous code.
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(video.getVideoId() + "");
            if (info != null) {
                //设置状态
                switch (info.getState()) {
                    case CANCELLED: {
                        video.setState(3);
                        break;
                    }
                    case FAILURE: {
                        video.setState(9);
                        break;
                    }
                    case LOADING: {
                        video.setState(2);
                        break;
                    }
                    case WAITING: {
                        video.setState(6);
                        break;
                    }
                    case STARTED: {
                        video.setState(2);
                        break;
                    }
                    case SUCCESS: {
                        video.setState(5);
                        break;
                    }
                }
                //进度
                if (info.getFileLength() > 0) {
                    // Percent done by integer division. Example: 512 of 2048 bytes gives 25. A
                    // zero or negative file length yields 0 and avoids dividing by zero.
                    long value = info.getProgress() * 100 / info.getFileLength();
                    video.setProgress((int) value);
                } else {
                    video.setProgress(0);
                }
            } else {
                video.setState(1);
                video.setProgress(0);
            }
        }

        /**
         * 根据下载状态更新View
         */
        public void updateViews(int state) {
            // resId 0 means no download indicator: the row then shows the total size, or an empty
            // string without a manager entry, and hides the download and progress views. Non-zero
            // codes show progress as done/total plus speed, except 9, which hides progress and
            // shows the retry prompt. Unlisted codes render like state 2.
            int resId = 0;
            switch (state) {
                case 1: {
                    resId = 0;
                    break;
                }
                case 2: {
                    resId = R.drawable.common_video_download_on;
                    stateText.setText("下载中");
                    sizeText.setVisibility(View.VISIBLE);
                    break;
                }
                case 3:
                case 7: {
                    resId = R.drawable.common_video_download_pause;
                    stateText.setText("已暂停");
                    sizeText.setVisibility(View.GONE);
                    break;
                }
                case 4: {
                    resId = 0;
                    break;
                }
                case 5: {
                    resId = 0;
                    break;
                }
                case 6: {
                    resId = R.drawable.common_video_download_waiting;
                    stateText.setText("等待中");
                    sizeText.setVisibility(View.GONE);
                    break;
                }
                case 8: {
                    resId = 0;
                    break;
                }
                case 9: {
                    resId = R.drawable.common_video_download_failed;
                    stateText.setText("下载失败");
                    sizeText.setVisibility(View.GONE);
                    break;
                }
                case 10: {
                    resId = 0;
                    break;
                }
                default: {
                    resId = R.drawable.common_video_download_on;
                    stateText.setText("下载中");
                    sizeText.setVisibility(View.VISIBLE);
                    break;
                }
            }

            //将下载状态更换
            downloadIcon.setBackgroundResource(resId);
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(video.getVideoId() + "");
            // failedText is cleared on every non-failure path, so a reused row keeps no earlier
            // error text.
            if (resId == 0) {
                albumText.setText(info == null ? "" : Formatter.formatFileSize(context, info.getFileLength()));
                downloadLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                failedText.setText("");
            } else {
                // Relies on info being non-null. This branch is reached for codes 2, 3, 6 and 9,
                // which updateStateFromDownload sets only when an entry exists.
                albumText.setText(getProgressText(info));
                sizeText.setText(FormatUtils.formatSize(info.getSpeed()) + "/s");
                downloadLayout.setVisibility(View.VISIBLE);
                if (state == 9) {
                    progressLayout.setVisibility(View.GONE);
                    failedText.setText("下载出错啦，请点击重新下载");
                } else {
                    progressLayout.setVisibility(View.VISIBLE);
                    failedText.setText("");
                }
            }
        }

        @Subscribe
        public void onEventMainThread(DownloadEvent event) {
            // Every registered holder receives every DownloadEvent, so each filters by id.
            // Integer.valueOf throws if the source id is not numeric, and a video id of 0 never
            // matches.
            int id = Integer.valueOf(event.downloadInfo.getSourceId());
            if (video != null && video.getVideoId() != 0 && video.getVideoId() == id) {

                refresh();
            }
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 视频大小
     */
    private String getProgressText(DownloadInfo info) {
        // Produces the downloaded size and the total size, each formatted by Android's Formatter,
        // joined by a slash.
        StringBuffer sb = new StringBuffer();
        sb.append(Formatter.formatFileSize(context, info.getProgress()));
        sb.append("/");
        sb.append(Formatter.formatFileSize(context, info.getFileLength()));
        return sb.toString();
    }


    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Only stores the flag; rows change after the caller's notifyDataSetChanged, as the fragment
     * does.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
