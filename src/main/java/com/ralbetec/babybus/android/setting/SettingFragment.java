/*
 * Settings screen that shows the stored video preferences, lets the user edit them, and links out
 * to rating, a user group, sharing, feedback and an about page. initViews takes a settings
 * snapshot and wires the three switches so each toggle is written through VideoSettingHelper at
 * once. onResume reads the settings again and pushes them into the watch-time label and the
 * switches. The watch-time label also acts as state: the picker popup finds its starting row by
 * matching that text, and the OK button rewrites it. onDestroy compares the stored settings with
 * the snapshot from initViews and logs analytics events only for the fields that changed.
 */
package com.ralbetec.babybus.android.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.setting.util.DeviceUtils;
import com.ralbetec.babybus.android.setting.widget.SwitchView;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.analytics.ActivityLifecycleManager;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;
import com.ralbetec.babybus.core.service.toast.ToastHelper;
import com.ralbetec.babybus.core.service.video.VideoPlayLauncher;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.util.StorageUtils;
import com.ralbetec.babybus.core.widget.dialog.CommonDialog;
import com.ralbetec.babybus.core.widget.dialog.CommonDialogListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.setting_rl_sleep)
    RelativeLayout rl_sleep;
    @BindView(R.id.setting_rl_watch_time)
    RelativeLayout rl_watch_time;
    @BindView(R.id.setting_tv_watch_time)
    TextView tv_watch_time;
    @BindView(R.id.setting_sv_cache)
    SwitchView sv_cache;
    @BindView(R.id.setting_sv_4g)
    SwitchView sv_4g;
    @BindView(R.id.setting_view_sd)
    View view_sd;
    @BindView(R.id.setting_rl_sd)
    RelativeLayout rl_sd;
    @BindView(R.id.setting_sv_sd)
    SwitchView sv_sd;
    @BindView(R.id.setting_rl_comment)
    RelativeLayout rl_comment;
    @BindView(R.id.setting_rl_join_us)
    RelativeLayout rl_join_us;
    @BindView(R.id.setting_rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.setting_rl_feedback)
    RelativeLayout rl_feedback;
    @BindView(R.id.setting_rl_about_us)
    RelativeLayout rl_about_us;

    /**
     * Built on the first tap of the watch-time row and reused after that; showWatchPop branches on
     * whether this is still null.
     */
    private PopupWindow watchTimePopup;

    /**
     * Six picker labels filled in initViews, where positions 0 to 5 stand for 0, 10, 20, 30, 50
     * and 60 minutes; onResume, the OK handler and onDestroy all index into this list with that
     * arithmetic, so the order must stay in step with it.
     */
    private List<String> watchTimeOptions = new ArrayList<>();
    /**
     * Assigned only when the popup is built, so the reuse branch of showWatchPop relies on it
     * being set whenever watchTimePopup is.
     */
    private LoopView watchTimeLoopView;

    /**
     * Snapshot taken in initViews; onDestroy compares it with latestSetting to decide which change
     * events to log.
     */
    private VideoSettingBean initialSetting;
    private VideoSettingBean latestSetting;

    /**
     * Re-read on every onResume, so a value changed while the screen was away is shown when it
     * comes back.
     */
    private VideoSettingBean currentSetting;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this screen calls VideoSettingHelper and the other helpers directly.
        return null;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        watchTimeOptions.add("不限制");
        watchTimeOptions.add("10分钟");
        watchTimeOptions.add("20分钟");
        watchTimeOptions.add("30分钟");
        watchTimeOptions.add("50分钟");
        watchTimeOptions.add("60分钟");

        // Read before any switch can be toggled, so it holds the values as they stood when the
        // screen opened.
        initialSetting = VideoSettingHelper.getVideoSetting();

        // Each listener flips its switch and writes the new value straight away; nothing is
        // batched or saved on exit.
        sv_cache.setOnStateChangedListener(new SwitchView.SwitchStateListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_cache.toggleSwitch(true);
                VideoSettingHelper.updateVideoSetting("canCache", true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_cache.toggleSwitch(false);
                VideoSettingHelper.updateVideoSetting("canCache", false);
            }
        });

        sv_4g.setOnStateChangedListener(new SwitchView.SwitchStateListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_4g.toggleSwitch(true);
                VideoSettingHelper.updateVideoSetting("can4G", true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_4g.toggleSwitch(false);
                VideoSettingHelper.updateVideoSetting("can4G", false);
            }
        });

        sv_sd.setOnStateChangedListener(new SwitchView.SwitchStateListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_sd.toggleSwitch(true);
                VideoSettingHelper.updateVideoSetting("canSDFirst", true);

                // the storage preference changed, so refresh the download location
                DownloadManager.Holder.getInstance().updateDownloadPath(VideoPlayLauncher.getDownloadPath());
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_sd.toggleSwitch(false);
                // Turning the preference off refreshes the path too, so the download location
                // follows the switch in both directions.
                VideoSettingHelper.updateVideoSetting("canSDFirst", false);

                DownloadManager.Holder.getInstance().updateDownloadPath(VideoPlayLauncher.getDownloadPath());
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // A null result leaves every view as it was inflated from the layout.
        currentSetting = VideoSettingHelper.getVideoSetting();
        if(currentSetting != null) {
            // watch time is stored in milliseconds, one option per 10 minutes up to 30, then 50
            // and 60 minutes
            int watchTime = currentSetting.getWatchTime() / 1000 / 60 / 10;
            // For example, 40 minutes (2,400,000 ms) divides to 4 and becomes index 3, the
            // 30-minute label, while anything from 70 minutes up reaches index 6 and get() throws.
            if (watchTime > 3) {
                watchTime--;
            }
            tv_watch_time.setText(watchTimeOptions.get(watchTime));

            sv_cache.setOpened(currentSetting.isCanCache());
            sv_cache.toggleSwitch(currentSetting.isCanCache());

            sv_4g.setOpened(currentSetting.isCan4G());
            sv_4g.toggleSwitch(currentSetting.isCan4G());

            // The SD-first row and its divider are shown only when at least one removable volume
            // is listed; otherwise both are hidden and sv_sd is not refreshed.
            List<StorageUtils.StorageInfo> storageList = StorageUtils.getStorageList(StorageUtils.StorageType.REMOVABLE);
            if (storageList != null && !storageList.isEmpty()) {
                view_sd.setVisibility(View.VISIBLE);
                rl_sd.setVisibility(View.VISIBLE);

                sv_sd.setOpened(currentSetting.isCanSDFirst());
                sv_sd.toggleSwitch(currentSetting.isCanSDFirst());
            } else {
                view_sd.setVisibility(View.GONE);
                rl_sd.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Inflates the picker layout, wires OK and cancel, and shows the popup at the bottom of the
     * activity's decor view. Only showWatchPop calls this, and only while watchTimePopup is null.
     */
    private void showWatchTimePopup() {
        View pop = LayoutInflater.from(mActivity).inflate(R.layout.setting_view_pop, null);
        final TextView tv_ok = (TextView) pop.findViewById(R.id.setting_tv_ok);
        TextView tv_title = (TextView) pop.findViewById(R.id.setting_tv_title);
        TextView tv_cancel = (TextView) pop.findViewById(R.id.setting_tv_cancel);
        watchTimeLoopView = (LoopView) pop.findViewById(R.id.setting_wv);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected index is the label index. Index 3 is saved as 3 * 10 * 60 * 1000 =
                // 1,800,000 ms, and the two after it as 50 and 60 minutes.
                int step = watchTimeLoopView.getSelectedItem();
                // Rewriting the label is what lets the next opening start at the chosen row,
                // because the start position is found by matching this text.
                tv_watch_time.setText(watchTimeOptions.get(step));
                // Step 0 stores 0 ms, which onResume and onDestroy map back to the first label.
                VideoSettingHelper.updateVideoSetting("watchTime", (step > 3 ? step + 1 : step)*10*60*1000);
                if (watchTimePopup.isShowing()) {
                    watchTimePopup.dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (watchTimePopup.isShowing()) {
                    watchTimePopup.dismiss();
                }
            }
        });

        tv_title.setText("每次观看时长");

        // Must run after watchTimeLoopView is assigned above; it reads tv_watch_time, so the
        // picker opens at the value now shown.
        initWatchTimeLoopView();

        // The final true makes the popup focusable, so it takes input ahead of the fragment while
        // it is shown.
        watchTimePopup = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        watchTimePopup.setAnimationStyle(R.style.setting_pop_anim);
        watchTimePopup.setTouchable(true);
        watchTimePopup.setOutsideTouchable(true);
        // An empty bitmap drawable gives the popup a non-null background, so the outside-touch
        // setting above takes effect.
        watchTimePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        watchTimePopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * If the label matches no option, no initial position is set and the picker keeps its own
     * default row.
     */
    private void initWatchTimeLoopView() {
        watchTimeLoopView.setItems(watchTimeOptions);
        watchTimeLoopView.setNotLoop();
        watchTimeLoopView.setTextSize(18);
        String currentWatchTime = tv_watch_time.getText().toString();
        for (int i = 0; i < watchTimeOptions.size(); i++) {
            if (currentWatchTime.equals(watchTimeOptions.get(i))) {
                watchTimeLoopView.setInitPosition(i);
            }
        }
    }




    /**
     * Opens the sleep screen; unlike the comment, join-us and feedback rows, this one logs no
     * analytics event.
     */
    @OnClick(R.id.setting_rl_sleep)
    void turnToSleep() {
        startActivity(new Intent(mActivity, SleepActivity.class));
    }

    /**
     * The reuse branch repeats the label matching from initWatchTimeLoopView on the existing
     * picker and then shows the same popup again.
     */
    @OnClick(R.id.setting_rl_watch_time)
    void showWatchPop() {
        if (watchTimePopup == null) {
            showWatchTimePopup();
        } else {
            String currentWatchTime = tv_watch_time.getText().toString();
            for (int i = 0; i < watchTimeOptions.size(); i++) {
                if (currentWatchTime.equals(watchTimeOptions.get(i))) {
                    watchTimeLoopView.setInitPosition(i);
                }
            }
            watchTimePopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @OnClick(R.id.setting_rl_comment)
    void turnToMarket() {
        // The event is logged before any store is opened, so it counts taps even when opening
        // fails.
        ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "鼓励下我们");
        // Any failure, for instance no activity able to handle the intent, is only printed; the
        // user sees nothing.
        try {
			String packageName = mActivity.getPackageName(); 
			//判断是否为三星手机
			if (DeviceUtils.isSamsung()) {
				// The first device branch targets a specific store app by explicit component and
				// passes a details URI built from this package name.
				Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
				Intent intent = new Intent(); 
				intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");  
				intent.setData(uri);  
				startActivity(intent);
			} else if (DeviceUtils.isLeTV()) {
				// The second device branch uses an explicit component and an action, and passes
				// the package name as an extra instead of a URI.
				Intent intent = new Intent();
				intent.setClassName("com.letv.app.appstore",
						"com.letv.app.appstore.appmodule.details.DetailsActivity");
				intent.setAction("com.letv.app.appstore.appdetailactivity");
				intent.putExtra("packageName", packageName);
				startActivity(intent);
			} else {
				// Any other device gets a market: URI, leaving the choice of store to the system.
				Uri uri = Uri.parse("market://details?id="+packageName);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
        } catch (Exception e){
			e.printStackTrace();
        }
    }

    @OnClick(R.id.setting_rl_join_us)
    void turnToJoinUs() {
        ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity,"A001","setting_page","用户大本营");
        // A network type string of "0" counts as offline here, so a no-network toast is shown
        // instead of the dialog.
        if (NetworkUtils.getNetworkType().equals("0")) {
            ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net));
        } else {
            new CommonDialog(mActivity, "取消", "确定",
                    "加入儿歌大全大本营QQ群：100000001，参加活动获好礼！",
                    new CommonDialogListener() {
                        @Override
                        public void onConfirm() {
                            // Only the confirm path leaves the app; onCancel has an empty body.
                            DeviceUtils.openQQ(mActivity);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, true, true, false, false, 0.8f)
                    .show();
        }
    }

    /**
     * Created fresh in doShare and read by shareBoardListener, so the listener depends on doShare
     * having run; each share tap replaces it.
     */
    private ShareAction shareAction;

    /**
     * Runs when a platform on the share board is picked. For each of the two platform pairs it
     * checks that the client of the pair's first platform is installed, for both members, and
     * shows a raised toast instead of sharing when it is missing; other platforms share straight
     * away.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMShareAPI umShareAPI = UMShareAPI.get(mActivity);
            if (share_media.name().equals("WEIXIN") || share_media.name().equals("WEIXIN_CIRCLE")) {
                if (!umShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                    Toast promptToast = Toast.makeText(mActivity, "请安装微信客户端", Toast.LENGTH_SHORT);
                    // Lifts the toast 200 px above the bottom edge.
                    promptToast.setGravity(Gravity.BOTTOM, 0, 200);
                    promptToast.show();
                } else {
                    shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                }
            } else if (share_media.name().equals("QQ") || share_media.name().equals("QZONE")) {
                if (!umShareAPI.isInstall(mActivity, SHARE_MEDIA.QQ)) {
                    Toast promptToast = Toast.makeText(mActivity, "请安装QQ客户端", Toast.LENGTH_SHORT);
                    promptToast.setGravity(Gravity.BOTTOM, 0, 200);
                    promptToast.show();
                } else {
                    shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                }
            } else {
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        }
    };

    private ShareBoardConfig createShareBoardConfig() {
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setTitleText("分享");
        shareBoardConfig.setIndicatorVisibility(false);
        shareBoardConfig.setCancelButtonText("取消");
        return shareBoardConfig;
    }

    /**
     * Wraps the link, title, thumbnail and description into the single web item that the share
     * action sends.
     */
    private UMWeb createShareMedia(String url, String title, UMImage image, String desc) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(desc);
        return web;
    }

    /**
     * Builds a new ShareAction on each tap with a fixed link, title, remote thumbnail and
     * description, limits the board to four platforms and opens it; the pick then goes to
     * shareBoardListener and the outcome to umShareListener.
     */
    @OnClick(R.id.setting_rl_share)
    void doShare() {
        shareAction = new ShareAction(mActivity);
        ShareBoardConfig shareBoardConfig = createShareBoardConfig();
        String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.erge.songplatform";
        String title = "向你推荐星星儿歌app";
        UMImage image = new UMImage(mActivity, "http://cdn.songs.example/chants_logo.png");
        String desc = "精选经典儿歌动画，陪伴宝宝快乐成长";
        UMWeb web = createShareMedia(url, title, image, desc);
        shareAction.setShareboardclickCallback(shareBoardListener)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .open(shareBoardConfig);
    }

    @OnClick(R.id.setting_rl_feedback)
    void turnToFeedback() {
        Intent intent = new Intent(mActivity, FeedbackActivity.class);
        ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity,"A001","setting_page","意见反馈");
        startActivity(intent);
    }

    @OnClick(R.id.setting_rl_about_us)
    void turnToAboutUs() {
        startActivity(new Intent(mActivity, AboutUsActivity.class));
    }

    /**
     * Reports the outcome of a share as a toast; onStart does nothing, and onResult picks its
     * message by the platform's enum name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                ToastHelper.showDefaultToast(mActivity, "收藏成功了");
            } else {
                ToastHelper.showDefaultToast(mActivity, "分享成功了");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastHelper.showDefaultToast(mActivity, "分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastHelper.showDefaultToast(mActivity, "分享取消了");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        latestSetting = VideoSettingHelper.getVideoSetting();
        // Each field is logged only when it differs from the snapshot, so a switch turned on and
        // back off logs nothing; a null on either side skips all logging.
        if (latestSetting != null && initialSetting != null) {
            if (initialSetting.isCanCache() != latestSetting.isCanCache()) {
                if (latestSetting.isCanCache()) {
                    ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "缓存开启");
                } else {
                    ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "缓存关闭");
                }
            }
            if (latestSetting.isCan4G() != initialSetting.isCan4G()) {
                if (latestSetting.isCan4G()) {
                    ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "流量播放开启");
                } else {
                    ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "流量播放关闭");
                }
            }
            if (latestSetting.isCanSDFirst() != initialSetting.isCanSDFirst()) {
                if (latestSetting.isCanSDFirst()) {
                    ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "SD卡优先开启");
                } else {
                    ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "SD卡优先关闭");
                }
            }
            // Step 0 logs the off event. Any other step logs the on event plus a second event
            // carrying the label, so 1,200,000 ms gives step 2 and the label at index 2, and 50
            // minutes the label at index 4. A step above 6 throws from get().
            if (latestSetting.getWatchTime() != initialSetting.getWatchTime()) {
                int checkDuration = latestSetting.getWatchTime() / 1000 / 60 / 10;
                if (checkDuration > 3) {
                    checkDuration--;
                }
                if (checkDuration == 0) {
                    ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "每次观看时长关闭");
                } else {
                    ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "每次观看时长开启");
                    // The label goes into the event name, so renaming an option changes the event
                    // that is reported.
                    ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "每次观看时长" + watchTimeOptions.get(checkDuration));
                }
            }
        }
    }
}
