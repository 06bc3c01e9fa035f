/*
 * Shows the videos recorded by DownloadManager as a list and coordinates selection, deletion and
 * playback through VideoEvent messages on EventBus. Each resume rebuilds videoList from the
 * manager in reverse order and posts a "tv" event, and the adapter renders that same list. A row
 * click does one of three things: in select mode it toggles selection, for a finished download it
 * plays the item among all finished downloads, and otherwise it launches the player for that one
 * video. The event handler reacts to select-mode, select-all, delete and copy events. After a
 * selection or deletion change it posts "tv_un_delete" or "tv_delete_all" for other subscribers.
 * Registration on the bus happens in initViews and is undone in onDestroy.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.core.task.DownloadTask;
import com.ralbetec.babybus.android.downloadmanager.adapter.VideoActionAdapter;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;
import com.ralbetec.babybus.core.service.video.VideoPlayLauncher;
import com.ralbetec.babybus.core.util.ClickUtils;
import com.ralbetec.babybus.core.service.AppRouter;
import com.ralbetec.babybus.core.widget.dialog.CommonDialog;
import com.ralbetec.babybus.core.widget.dialog.CommonDialogListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 动画的下载Fragment
 */
public class VideoDownloadFragment extends BaseFragment {

    /**
     * Filled by VideoDownloadFragment_ViewBinding, which looks up download_rv_video_action and
     * fails if the layout lacks it.
     */
    @BindView(R2.id.download_rv_video_action)
    RecyclerView rv_video_action;

    /**
     * Created in initViews. reloadVideos checks it for null, while deleteSelected is reached only
     * after onEventMainThread has already checked it.
     */
    private VideoActionAdapter adapter;

    /**
     * A single list instance shared with the adapter. loadVideos clears and refills it in place
     * instead of assigning a new list, so the reference handed to the adapter stays the one that
     * changes. Each bean's selected flag is the selection state read by the select-all and delete
     * logic.
     */
    private List<VideoDetailBean> videoList = new ArrayList<>();
    private boolean editMode = false;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_fragment_video_action;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        //注册事件
        registerEventBus();
        //初始化RecyclerVIew
        rv_video_action.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The "download" list type makes each row show live download state rather than cache
        // details.
        adapter=new VideoActionAdapter(R.layout.download_item_video_action,videoList, "download");
        rv_video_action.setAdapter(adapter);
        //设置点击监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes videoList directly, which lines up with the rows
                // because the adapter was built over this list.
                VideoDetailBean video = videoList.get(position);
                // A visible select icon marks select mode. The click then only toggles this item
                // and posts item_select, which onEventMainThread turns into a refresh of that row
                // and a tv_un_delete post.
                if (view.findViewById(R.id.download_iv_video_select).getVisibility() == View.VISIBLE) {
                    video.setSelected(!video.isSelected());
                    EventBus.getDefault().post(new VideoEvent("item_select", position));
                    return;
                }
                DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(video.getVideoId() + "");
                // For a finished download, the player gets every finished item in list order.
                // Example: rows in states SUCCESS, LOADING, SUCCESS with the third clicked give a
                // two-item play list and startPosition 1.
                if (info != null && info.getState() == DownloadTask.State.SUCCESS) {
                    List<VideoDetailBean> playList = new ArrayList<>();
                    int startPosition = 0;
                    for (int i = 0; i < videoList.size(); i++) {
                        DownloadInfo itemInfo = DownloadManager.getInstance().getDownloadInfo(videoList.get(i).getVideoId() + "");
                        if (itemInfo != null && itemInfo.getState() == DownloadTask.State.SUCCESS) {
                            playList.add(videoList.get(i));
                            // Matches by object identity against the info fetched for the clicked
                            // video, so it relies on the manager returning the same object for the
                            // same id.
                            if (info == itemInfo) {
                                startPosition = playList.size() - 1;
                            }
                        }
                    }
                    for (VideoDetailBean bean : playList) {
                        bean.setSwitched(false);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", startPosition);
                    bundle.putString("page", "本地下载页");
                    bundle.putString("album_name", "离线观看_本地下载");
                    bundle.putSerializable("play_list", (Serializable) playList);
                    AppRouter.getInstance().build("/videoplay/main")
                            .with(bundle)
                            .navigation();
                } else if (!ClickUtils.isFastClick()) {

                    // Reached for a video that is unfinished or has no manager entry.
                    // ClickUtils.isFastClick filters rapid repeat taps before the player is
                    // launched.
                    VideoPlayLauncher.launchWithSource(getActivity(), video, "");
                }

            }
        });
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume makes changes made in the manager while the fragment was not
        // resumed show up.
        reloadVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the bus stops delivering VideoEvents to
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用这种方式更新界面
     */
    private void reloadVideos() {

        // Rebuilds the list and posts "tv", which this class's own handler ignores through its
        // default branch. It then switches between the content view and the empty drawable, and
        // redraws all rows.
        loadVideos();

        EventBus.getDefault().post(new VideoEvent("tv"));
        if (videoList.size() > 0) {
           showContentView();
        } else {
           showEmptyView( R.drawable.download_empty);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * 注册事件方法
     */
    @Subscribe
    public void onEventMainThread(VideoEvent event) {
        // Plain @Subscribe uses EventBus's default POSTING mode, so this runs synchronously on
        // whichever thread posted. Events posted from this class are therefore handled before post
        // returns. Without an adapter nothing can be redrawn, so the event is dropped.
        if (adapter == null) {
            return;
        }
        switch (event.getType()) {
            //选择的视频条目刷新
            case "item_select":
                // event.getCount() carries the row position posted by the click handlers, so only
                // that row is rebound.
                adapter.notifyItemChanged(event.getCount(), 1);
                // tv_un_delete falls to this handler's default branch, so only other subscribers
                // act on it.
                EventBus.getDefault().post(new VideoEvent("tv_un_delete"));
                break;
            //点击删除或者取消按钮是
            case "title_delete_1":
                //删除按钮显示
                adapter.setSelectMode(event.getFlag());
                //视频全不选
                for (int i = 0; i < videoList.size(); i++) {
                    // Entering or leaving select mode always starts with nothing selected.
                    videoList.get(i).setSelected(false);
                }
                adapter.notifyDataSetChanged();
                break;
            // Toggles select-all. When every item is already selected, all are cleared; otherwise
            // all are set. Example: with 3 items and 2 selected, all 3 become selected, and a
            // second press clears them. An empty list counts as fully selected because 0 equals 0.
            case "tv_select_1":
                //全选按钮
                if (getSelectedCount() == videoList.size()) {
                    for (VideoDetailBean item : videoList) {
                        item.setSelected(false);
                    }
                } else {
                    for (VideoDetailBean item : videoList) {
                        item.setSelected(true);
                    }
                }
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new VideoEvent("tv_un_delete"));
                break;
            //点击删除按钮
            case "tv_delete_1":
                //判断条件：如果全部选择了就弹框删除
                if(getSelectedCount() == videoList.size()){
                    // The confirmation dialog appears only when every item is selected, including
                    // the empty-list case. Partial selections are deleted without asking. With
                    // nothing selected on a non-empty list, deleteSelected runs and removes
                    // nothing.
                    new CommonDialog(getActivity(), "取消", "确认",
                            "确定删除全部内容，删除后不可找回哟",
                            new CommonDialogListener() {
                                @Override
                                public void onConfirm() {
                                    //执行删除的方法
                                    deleteSelected();
                                }
                                @Override
                                public void onCancel() {
                                }
                            }, true, true, false, false, 0.86f).show();
                    // Returning here leaves the deletion to onConfirm; cancelling deletes nothing.
                    return;
                }
                //执行删除的方法
                deleteSelected();
                break;
            // Posted by the adapter's copy icon after a cached video is handled, so the list is
            // rebuilt from the manager.
            case "video_copy":
                reloadVideos();
                break;
            default:
                break;
        }
    }

    /**
     * 加载在下载列表的视频
     */
    private void loadVideos() {
        // Rebuilds from scratch, so the selection flags on the old beans are dropped. The
        // manager's list is walked from its end, so its last entry becomes row 0.
        videoList.clear();
        List<DownloadInfo> list = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.VIDEO);
        int position = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            DownloadInfo info = list.get(i);
            VideoDetailBean video = new VideoDetailBean();
            // Integer.valueOf throws NumberFormatException if a source id is not a decimal
            // integer.
            video.setVideoId(Integer.valueOf(info.getSourceId()));
            video.setVideoToken(info.getVideoToken());
            video.setVideoName(info.getVideoName());
            video.setVideoImg(info.getIconPath());
            video.setVideoType(info.getVideoType());
            video.setVideoDefinition(info.getVideoDefinition());
            // The position tags drive the adapter's layout. Example: three items get first, middle
            // and last. A single item is tagged only "first" because the position 0 check wins, so
            // it gets no bottom spacer.
            if (position == 0) {
                video.setPosition("first");
            } else if (position == list.size() - 1) {
                video.setPosition("last");
            } else {
                video.setPosition("middle");
            }
            position++;

            videoList.add(video);
        }
    }

    public int getCount() {
        return videoList.size();
    }

    /**
     * Counts by a full scan on each call. The result is compared with videoList.size() to decide
     * select-all and whether to confirm a delete.
     */
    public int getSelectedCount() {
        int count = 0;
        for (VideoDetailBean item : videoList) {
            if (item.isSelected()) {
                count++;
            }
        }

        return count;

    }


    /**
     * 删除
     */
    private void deleteSelected() {
        // Removes each selected bean together with its DownloadManager entry while iterating.
        // Iterator.remove avoids the ConcurrentModificationException that removing from the list
        // inside a for-each would raise.
        Iterator<VideoDetailBean> iterator = videoList.iterator();
        while (iterator.hasNext()) {
            VideoDetailBean video = iterator.next();
            if (video.isSelected()) {
                iterator.remove();
                //下载部分删除
                DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(video.getVideoId() + "");
                DownloadManager.getInstance().removeDownload(info);
            }
        }
        // The list is then rebuilt from the manager, which recomputes the first/middle/last tags
        // for the remaining items and clears every selection.
        loadVideos();
        adapter.notifyDataSetChanged();
        // Posts tv_delete_all when nothing is left, otherwise tv_un_delete. Both fall to the
        // default branch of this class's handler.
        if (videoList.size() <= 0) {
            showEmptyView( R.drawable.download_empty);
            EventBus.getDefault().post(new VideoEvent("tv_delete_all"));
        } else {
            EventBus.getDefault().post(new VideoEvent("tv_un_delete"));
        }
    }
    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
