/*
 * Fills each row of a download list with a video's thumbnail, numbered name, download-state badge
 * and progress bar, and handles row taps according to the video's state. Each row view carries one
 * DownloadViewHolder in its tag, and convert rebinds it to the current VideoDetailBean. The holder
 * keeps itself in step with DownloadManager by listening for DownloadEvent on EventBus while its
 * row is attached. Every refresh first copies the manager's state into the bean, so the tap
 * handler acts on the state from the latest refresh. User-facing messages go out through the
 * TextCallback given to the constructor.
 */
package com.ralbetec.babybus.android.videoplay.adapter;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.listener.TextCallback;
import com.ralbetec.babybus.android.videoplay.util.PlayStatistics;
import com.ralbetec.babybus.android.videoplay.util.PlayUtils;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;
import com.ralbetec.babybus.core.service.video.VideoPlayLauncher;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoDownloadAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {

    /**
     * Holder of the row most recently passed to convert. It is reassigned on every call, so it
     * only has meaning inside convert.
     */
    private DownloadViewHolder currentHolder;
    /**
     * Receives the messages shown for a finished download or a missing network. The click handler
     * calls it with no null check, so it must be non-null.
     */
    private TextCallback listener;

    public VideoDownloadAdapter(@Nullable List<VideoDetailBean> data, TextCallback listener) {
        super(R.layout.video_item_video_download, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoDetailBean bean) {
        // The holder is cached in the row's tag so a recycled row keeps one holder and one
        // EventBus registration. Creating a new holder on every bind would register yet another
        // subscriber each time.
        if (helper.itemView.getTag() == null) {
            currentHolder = new DownloadViewHolder(helper.itemView);
            helper.itemView.setTag(currentHolder);
        } else {
            currentHolder = (DownloadViewHolder) helper.itemView.getTag();
        }
        // bind swaps in the new bean first, so later events and refreshes are matched against this
        // row's current video.
        currentHolder.bind(bean);
        Glide.with(context).load(bean.getVideoImg()).asBitmap().centerCrop().placeholder(R.drawable.common_image_default).error(R.drawable.common_image_default).into(currentHolder.imageView);
        // Adapter positions start at 0, so the first row is numbered 1 through formatTwoDigits.
        currentHolder.nameView.setText(PlayUtils.formatTwoDigits(helper.getAdapterPosition() + 1) + bean.getVideoName());
        // A new listener is set on every bind, so a tap acts on the bean this row shows now,
        // captured as final.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network only finished downloads (state 5) are handled
                if (!NetworkUtils.getNetworkType().equals("0") || bean.getState() == 5) {
                    // The state here is whatever the last refresh copied from DownloadManager.
                    // States not listed, such as 6, which is set for a waiting download, ignore
                    // the tap.
                    switch (bean.getState()) {
                        // States 1, 3 and 9 are what the sync sets for no download record, a
                        // cancelled download and a failed one. All three report statistics and
                        // then open the player.
                        case 1:
                        case 3:
                        case 9:
                            PlayStatistics statistics = new PlayStatistics(context);
                            statistics.reportEvent("play_page", "批量下载");
                            statistics.reportPlayPage("批量下载");
                            VideoPlayLauncher.launchWithSource(context, bean, "");
                            break;
                        case 2:
                            // The manager is keyed by the video id as a string, the same key
                            // syncStateFromDownload uses to look records up.
                            DownloadManager.getInstance().pause(String.valueOf(bean.getVideoId()));
                            break;
                        case 5:
                            listener.onText("下载完成");
                            break;
                    }
                } else {
                    listener.onText(context.getString(R.string.common_no_net));
                }
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Per-row view state. It registers itself with EventBus when created, leaves it while its row is
     * detached, and refreshes through its own Handler.
     */
    public class DownloadViewHolder {

        /**
         * The bean this row shows now. bind replaces it, and syncStateFromDownload changes it in
         * place.
         */
        VideoDetailBean video;
        /**
         * A Handler built with no looper argument posts to the looper of the thread that creates
         * the holder. Refreshes triggered from EventBus callbacks on other threads therefore still
         * run there.
         */
        Handler handler = new Handler();
        /**
         * One shared Runnable is used for every post; each run reads the bean as it is at that
         * moment.
         */
        Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };

        ImageView imageView;
        TextView nameView;
        RelativeLayout downloadContainer;
        ImageView downloadIcon;
        ProgressBar progressBar;

        public DownloadViewHolder(View parent) {
            // The holder registers at once. The attach listener below skips registering when this
            // is already done, since EventBus throws when the same object registers twice.
            EventBus.getDefault().register(this);
            // Off the screen the holder leaves the bus; back on it, it rejoins and catches up.
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!EventBus.getDefault().isRegistered(DownloadViewHolder.this)) {
                        EventBus.getDefault().register(DownloadViewHolder.this);
                        // The refresh is posted rather than run directly, so it happens after the
                        // attach pass and picks up any progress missed while the row was detached.
                        handler.post(refreshTask);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus.getDefault().unregister(DownloadViewHolder.this);
                }
            });
            imageView = (ImageView) parent.findViewById(R.id.video_iv_video_image);
            nameView = (TextView) parent.findViewById(R.id.video_tv_video_name);
            downloadContainer = (RelativeLayout) parent.findViewById(R.id.video_rl_video_download);
            downloadIcon = (ImageView) parent.findViewById(R.id.video_iv_video_download);
            progressBar = (ProgressBar) parent.findViewById(R.id.video_pb_video_download);
        }

        public void bind(VideoDetailBean video) {
            this.video = video;
            // Posted rather than run directly, so the views update on the handler's thread after
            // convert has set the image and name.
            handler.post(refreshTask);
        }

        public void refresh() {
            // Runs first, so the switch below reads the state and progress just taken from
            // DownloadManager.
            syncStateFromDownload();
            int progress = video.getProgress();
            // States 1 and 3 to 9 keep their stored progress; any other value, such as 10, resets
            // the bar to 0.
            switch (video.getState()) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    break;
                case 2:
                    // Show a sliver of progress as soon as a download is running
                    if(progress == 0){
                        progress = 1;
                    }
                    break;
                default:
                    progress = 0;
                    break;
            }
            updateIcon(video.getState());
            progressBar.setProgress(progress);
        }

        // Copies the download manager's state and percentage onto the video item
        public void syncStateFromDownload() {
            // When there is no record for this id, the else branch resets the bean to state 1 with
            // 0 progress.
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(String.valueOf(video.getVideoId()));
            if (info != null) {
                // Manager states not listed here leave the bean's previous state as it was, though
                // progress below is still recomputed.
                switch (info.getState()) {
                    case WAITING:
                        video.setState(6);
                        break;
                    case STARTED:
                    case LOADING:
                        video.setState(2);
                        break;
                    case FAILURE:
                        video.setState(9);
                        break;
                    case CANCELLED:
                        video.setState(3);
                        break;
                    case SUCCESS:
                        video.setState(5);
                        break;
                }
                // The percentage is computed in long arithmetic and only for a known length, which
                // avoids dividing by zero. For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                if (info.getFileLength() > 0L) {
                    long progress = info.getProgress() * 100L / info.getFileLength();
                    video.setProgress((int) progress);
                } else {
                    video.setProgress(0);
                }
            } else {
                video.setState(1);
                video.setProgress(0);
            }
        }

        public void updateIcon(int state) {
            int resId = 0;
            // States 1, 4, 8 and 10 get resource 0, and setBackgroundResource(0) clears the
            // background. Any state not listed falls back to the downloading icon.
            switch (state) {
                case 1:
                    resId = 0;
                    break;
                case 2:
                    resId = R.drawable.common_video_download_on;
                    break;
                case 3:
                case 7:
                    resId = R.drawable.common_video_download_pause;
                    break;
                case 4:
                    resId = 0;
                    break;
                case 5:
                    resId = R.drawable.video_download_success;
                    break;
                case 6:
                    resId = R.drawable.common_video_download_waiting;
                    break;
                case 8:
                    resId = 0;
                    break;
                case 9:
                    resId = R.drawable.common_video_download_failed;
                    break;
                case 10:
                    resId = 0;
                    break;
                default:
                    resId = R.drawable.common_video_download_on;
                    break;
            }
            downloadIcon.setBackgroundResource(resId);
            // New params are built each time because addRule accumulates. Rules from the previous
            // state, such as CENTER_IN_PARENT, would otherwise carry over when the row changes
            // state.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // No icon or the success badge: hide the overlay and pin the icon to the bottom-right corner
            if (resId == 0 || resId == R.drawable.video_download_success) {
                downloadContainer.setVisibility(View.GONE);
                // Negative 4dp margins push the icon slightly past the parent's right and bottom
                // edges.
                params.rightMargin = DensityUtil.dp2px(context, -4);
                params.bottomMargin = DensityUtil.dp2px(context, -4);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                downloadContainer.setVisibility(View.VISIBLE);
                params.rightMargin = DensityUtil.dp2px(context, 0);
                params.bottomMargin = DensityUtil.dp2px(context, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            downloadIcon.setLayoutParams(params);
        }

        @Subscribe
        public void onEventMainThread(DownloadEvent event) {
            // The source id is parsed as an int to compare with the bean's id; a non-numeric id
            // throws NumberFormatException here.
            int videoId = Integer.valueOf(event.downloadInfo.getSourceId());
            if (this.video.getVideoId() == videoId) {
                handler.post(refreshTask);
            }
        }
    }

}
