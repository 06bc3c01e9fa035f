/*
 * Plays a list of videos full screen. The list comes from the launching intent or from album
 * details loaded through the presenter. For the selected entry, playVideo picks a source in turn:
 * a finished download, then a saved cache file, then a play URL fetched under the video's
 * policies; the source goes to a VideoPlayerController. Player callbacks drive the overlays, the
 * backup policies used after an error or slow speed, and a once-per-second CountDownTimer that
 * moves the seek bar and counts play time and ad time. playPosition, currentPolicy,
 * resumePosition, isDownloaded and isCached are shared by all these paths, which is why a new
 * episode starts through playVideo: it resets them first. Scale animations switch the player
 * between a small framed layout beside the episode list and a big one, with popups shown over
 * both.
 */
package com.ralbetec.babybus.android.videoplay;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.danikula.videocache.CacheListener;
import com.google.android.exoplayer2.Player;
import com.danikula.videocache.HttpProxyCacheServer;
import com.ralbetec.babybus.android.adrouter.AdRouter;
import com.ralbetec.babybus.android.adtarget.AdTargetView;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.core.task.DownloadTask;
import com.ralbetec.babybus.android.videocore.control.NetConnectStateListener;
import com.ralbetec.babybus.android.videocore.control.PlayerEventListener;
import com.ralbetec.babybus.android.videocore.control.VideoPlayerController;
import com.ralbetec.babybus.android.videocore.exception.PlayerException;
import com.ralbetec.babybus.android.videocore.widget.SimpleExoPlayerView;
import com.ralbetec.babybus.android.videoplay.adapter.VideoPlayAdapter;
import com.ralbetec.babybus.android.videoplay.album.AlbumDetailContract;
import com.ralbetec.babybus.android.videoplay.album.AlbumDetailPresenter;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.android.videoplay.bean.VideoPlayCountSaver;
import com.ralbetec.babybus.android.videoplay.cache.CacheManager;
import com.ralbetec.babybus.android.videoplay.model.PopupConfig;
import com.ralbetec.babybus.android.videoplay.model.PopupLocation;
import com.ralbetec.babybus.android.videoplay.listener.IntCallback;
import com.ralbetec.babybus.android.videoplay.listener.PopupController;
import com.ralbetec.babybus.android.videoplay.manager.ControllerManager;
import com.ralbetec.babybus.android.videoplay.popup.DownloadPopup;
import com.ralbetec.babybus.android.videoplay.popup.PlayerScreenPopup;
import com.ralbetec.babybus.android.videoplay.popup.PlayingPopup;
import com.ralbetec.babybus.android.videoplay.popup.SleepTimePopup;
import com.ralbetec.babybus.android.videoplay.popup.WatchTimePopup;
import com.ralbetec.babybus.android.videoplay.strategy.DaySleepStrategy;
import com.ralbetec.babybus.android.videoplay.strategy.NetworkStrategy;
import com.ralbetec.babybus.android.videoplay.strategy.NightSleepStrategy;
import com.ralbetec.babybus.android.videoplay.strategy.WatchTimeStrategy;
import com.ralbetec.babybus.android.videoplay.util.CuePlayer;
import com.ralbetec.babybus.android.videoplay.util.PlayErrorReporter;
import com.ralbetec.babybus.android.videoplay.util.PlayStatistics;
import com.ralbetec.babybus.android.videoplay.util.PlayUtils;
import com.ralbetec.babybus.android.videoplay.util.ResolutionWeight;
import com.ralbetec.babybus.android.videoplay.util.TimeFormatter;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.interceptor.RxTransformers;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analytics.ActivityLifecycleManager;
import com.ralbetec.babybus.core.service.appconfig.AdBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigHelper;
import com.ralbetec.babybus.core.service.placeholder.EmptyPlaceholderHelper;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;
import com.ralbetec.babybus.core.service.toast.ToastHelper;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheHelper;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;
import com.ralbetec.babybus.core.service.video.VideoPlayCountBean;
import com.ralbetec.babybus.core.service.video.VideoPolicyBean;
import com.ralbetec.babybus.core.service.video.VideoRecordBean;
import com.ralbetec.babybus.core.service.video.VideoRecordHelper;
import com.ralbetec.babybus.core.service.video.api.PlayUrlRepository;
import com.ralbetec.babybus.core.service.widget.dialog.AnswerDialog;
import com.ralbetec.babybus.core.service.widget.dialog.AnswerDialogListener;
import com.ralbetec.babybus.core.util.ActivityUtils;
import com.ralbetec.babybus.core.util.ClickUtils;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtil;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.util.ScreenUtils;
import com.ralbetec.babybus.core.util.TextViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayActivity extends BaseActivity
        implements CacheListener,
        AdTargetView, IntCallback, AlbumDetailContract.View {

    /**
     * Message codes for messageHandler: hide the top bar, frame and list; show them again; and
     * blink or hide the long-press unlock icon.
     */
    private final int hideMessage = 0, showMessage = 1, lockMessage = 2;

    //播放模式
    private int playMode = 0;
    /**
     * Both arrays are indexed by playMode, which is 0 for list looping and 1 for repeating one
     * video; doChangePlayMode cycles it and playNextByMode acts on it.
     */
    private String[] playModeNames = {"列表循环", "单曲循环"};
    private int[] playModeIcons = {R.drawable.video_player_recycle_play_selector, R.drawable.video_player_single_play_selector};

    //屏幕
    private int screenWidth;
    /**
     * Set in initViews so that screenWidth holds the longer side and screenHeight the shorter one,
     * whatever orientation the display reports; every layout calculation below assumes these
     * landscape values.
     */
    private int screenHeight;
    /**
     * Formatted length of the current source, written again by the seek bar listener on every
     * progress change.
     */
    private String totalTimeText;
    /**
     * Length of the current source in milliseconds, read when a new source starts buffering; it is
     * the seek bar maximum and the base for cache progress, and 0 means it is not known yet.
     */
    private long totalDuration;

    //外部传参
    private String page;
    private String tag;
    private int columnId;
    /**
     * 0 means no album topic: resumePlay then plays the list from the intent instead of requesting
     * album details, and findStartIndex looks up no watch record.
     */
    private int topicId;
    private String albumName;
    /**
     * Index into videoList of the current video; -1 from the intent means no start was given,
     * which lets onDetailLoaded pick one from the watch record.
     */
    private int playPosition;
    /**
     * When true, findStartIndex starts at the entry after the last watched one, wrapping to the
     * first, instead of at that entry.
     */
    private boolean canPlayNext;

    //视频列表
    private List<VideoDetailBean> videoList = new ArrayList<>();
    /**
     * The adapter shares this videoList instance, so once it exists the list must be refilled in
     * place with clear and addAll rather than replaced.
     */
    private VideoPlayAdapter adapter;
    private LinearLayoutManager layoutManager;

    //专辑
    private VideoAlbumDetailBean albumDetail;
    /**
     * Position in milliseconds to come back to; -1 means none. resumePlay continues the same
     * source only when this is above 0, otherwise it loads the video again.
     */
    private int resumePosition = -1;

    //播放策略
    private VideoPolicyBean currentPolicy;
    /**
     * Policies of the current video, numbered so that each policy type equals its index;
     * applyPolicies pads a single entry so that indexes 0 and 1 both exist whenever the list is
     * not empty.
     */
    private List<VideoPolicyBean> policies;
    /**
     * Seconds counted by timer ticks since the last onStop, starting from -1; the value 10
     * triggers the switch to the big layout, and onStop reports and resets it.
     */
    private int playTotalTime = -1;
    /**
     * Proxy cache server from CacheManager; when caching is allowed, play URLs are rewritten to
     * pass through it and this activity listens to its progress.
     */
    private HttpProxyCacheServer cache;
    /**
     * Reloaded in every onResume; it holds the mobile data permissions, the caching switches, the
     * watch timer and the ad play counter read across the class.
     */
    private VideoSettingBean videoSetting;
    private VideoPlayerController playerController;
    /**
     * Start time of the current source as milliseconds in text form, stored with each play count.
     */
    private String startTimestamp = "";
    private CountDownTimer countDownTimer;
    /**
     * Whole seconds into the current source, derived from the seek bar progress; zero also tells
     * onTracksChanged that no progress was made since the last reset.
     */
    private long playedSeconds = 0;
    /**
     * Subscription of the pending play URL request; disposed before a new video starts and on
     * release, so a late answer cannot set the wrong source.
     */
    private Disposable disposable;
    /**
     * Number of speed samples below the weight for the current definition; reset when buffering
     * starts and when a URL request fails.
     */
    private int slowSpeedCount = 0;
    /**
     * True while a scale animation runs; doScale ignores taps during that time.
     */
    private boolean isAnimating = false;

    //各种弹框
    private ControllerManager controllerManager;
    /**
     * 1 or 2 as set by onCode, handed to the sleep popup.
     */
    private int sleepMode = 0;
    /**
     * Lock mode: the back key does nothing, a tap on the big player only flashes the unlock icon,
     * and a long press on that icon leaves the mode.
     */
    private boolean isLocked = false;
    /**
     * These two flags mark whether the current source is a finished download or a complete cache
     * file; getDownloadPath, getCachePath and onCacheAvailable set them as side effects and
     * resetPlayState clears them. While either is true, network checks are skipped.
     */
    private boolean isDownloaded = false;
    private boolean isCached = false;
    /**
     * Whether the player was playing when the activity last paused; onResume restarts playback
     * only when it is true.
     */
    private boolean canResume = true;

    /**
     * Tracks whether countDownTimer is running, since CountDownTimer exposes no such state;
     * startCountDown reads it and stopCountDown clears it.
     */
    private boolean timerTicking = false;

    private PlayStatistics statistics;
    private AdRouter adRouter;
    /**
     * Two decimal places, used only in the speed log line.
     */
    private DecimalFormat speedFormat = new DecimalFormat("0.00");

    @BindView(2131493116)
    ImageView iv_video_player_loading;
    @BindView(2131493118)
    ImageView iv_video_player_buffering;
    @BindView(2131493110)
    ImageView iv_video_player_play_state;
    @BindView(2131493111)
    ImageView iv_video_player_play_mode;
    @BindView(2131493120)
    ImageView iv_video_player_failed_refresh;

    @BindView(2131493129)
    ImageView iv_video_player_back;
    @BindView(2131493130)
    ImageView iv_video_player_more;
    @BindView(2131493132)
    ImageView iv_video_player_long_lock;
    @BindView(2131493133)
    ViewGroup fl_ad_container;
    @BindView(2131493115)
    LinearLayout ll_video_player_loading;
    @BindView(2131493117)
    LinearLayout ll_video_player_buffering;
    @BindView(2131493119)
    LinearLayout ll_video_player_failed;

    @BindView(2131493131)
    TextView tv_video_player_name;
    @BindView(2131493126)
    TextView tv_video_player_album;
    @BindView(2131493124)
    TextView tv_video_player_net;
    @BindView(2131493125)
    TextView tv_video_player_time;
    @BindView(2131493121)
    TextView tv_video_player_failed;

    @BindView(2131493112)
    TextView tv_show_time;
    @BindView(2131493113)
    TextView tv_length_time;
    @BindView(2131493114)
    SeekBar seekBar;

    @BindView(2131493127)
    RecyclerView rv_video_list;
    @BindView(2131493122)
    RelativeLayout rl_video_list;
    @BindView(2131493128)
    RelativeLayout rl_video_player_top;
    @BindView(2131493109)
    RelativeLayout rl_video_player_bottom;
    @BindView(2131493108)
    RelativeLayout rl_video_player;
    @BindView(2131493106)
    RelativeLayout rl_video_player_bg;

    /**
     * The player surface; every scale animation runs on it, and a click on the same view id
     * toggles between the small and the big layout.
     */
    @BindView(2131493107)
    SimpleExoPlayerView textureView;

    /**
     * Question dialog shown on mobile networks when no mobile data permission is set; a correct
     * answer grants the permission for playback.
     */
    private AnswerDialog netTipDialog;

    /**
     * Each popup below keeps its config, location and listener or callback; these are built on
     * first use and passed to controllerManager again whenever the popup is shown.
     */
    private PopupController screenPopup;
    private PopupLocation screenLocation;
    private PopupConfig screenConfig;
    private PopupController.PopupListener screenListener;

    private PopupController morePopup;
    private PopupLocation moreLocation;
    private PopupConfig moreConfig;
    private PopupController.PopupListener moreListener;

    private WatchTimePopup watchTimePopup;
    private PopupLocation watchLocation;
    private PopupConfig watchConfig;
    private WatchTimePopup.WatchTimeCallback watchCallback;

    private SleepTimePopup sleepPopup;
    private PopupLocation sleepLocation;
    private PopupConfig sleepConfig;
    private SleepTimePopup.SleepCallback sleepCallback;

    private PopupController albumIntroPopup;
    private PopupLocation albumIntroLocation;
    private PopupConfig albumIntroConfig;
    private PopupController.PopupListener albumIntroListener;

    private DownloadPopup downloadPopup;
    private PopupLocation downloadLocation;
    private PopupConfig downloadConfig;
    private PopupController.PopupListener downloadListener;

    //动画
    private AnimationDrawable loadingAnimation;
    private AnimationDrawable bufferingAnimation;

    /**
     * Returns the album presenter; loadVideoList casts the inherited presenter back to
     * AlbumDetailContract.Presenter, so createPresenter must keep returning that type.
     */
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected AlbumDetailContract.Presenter createPresenter() {
        return new AlbumDetailPresenter();
    }

    @Override
    protected int getLayoutId() {

        // The window flags are set here, before the layout id is returned: the screen stays on and
        // the status bar is hidden while videos play.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        return R.layout.video_activity_video_player;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        // The player page shows no toolbar; its own top bar takes that place.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width and height are swapped when needed so the width is the longer side; a 1080 by 1920
        // reading becomes 1920 by 1080.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (screenWidth < screenHeight) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }
        LogUtil.d("test", "onCreate: " + screenWidth + "-" + screenHeight);

        // Both overlay images must hold AnimationDrawable instances, or these casts fail; the
        // animations are started and stopped with their overlays.
        loadingAnimation = (AnimationDrawable) iv_video_player_loading.getDrawable();
        bufferingAnimation = (AnimationDrawable) iv_video_player_buffering.getDrawable();
        // Order matters: initPlayer creates playerController and controllerManager,
        // initIntentExtras may replace videoList and builds statistics, and initVideoList must
        // follow so the adapter holds the final list instance. The timer and strategies also rely
        // on playerController.
        initPlayer();
        initIntentExtras();
        initVideoList();
        initCountDownTimer();
        initPlayerCallbacks();
        initNetTipDialog();
        // A 1 ms animation to the small scale lays out the framed player and list at once on
        // start; 0.69 is the scale of every switch to the small layout.
        doScaleAnimation(1.0F, 0.69F, 1.0F, 0.69F, 0.13F, 0.74F, 1, textureView, 1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void initIntentExtras() {

        //外部传参
        page = getIntent().getStringExtra("page") == null ? "" : getIntent().getStringExtra("page");
        // A missing string extra becomes an empty string here and for page and album_name, so
        // later string use needs no null check.
        tag = getIntent().getStringExtra("tag") == null ? "" : getIntent().getStringExtra("tag");
        columnId = getIntent().getIntExtra("column_id", 0);
        topicId = getIntent().getIntExtra("topic_id", 0);
        albumName = getIntent().getStringExtra("album_name") == null ? "" : getIntent().getStringExtra("album_name");
        // -1 when absent, which lets onDetailLoaded choose the start from the watch record.
        playPosition = getIntent().getIntExtra("pos", -1);
        canPlayNext = getIntent().getBooleanExtra("can_play_next", false);
        // The passed list replaces the empty default only when present; without it videoList stays
        // empty until album details arrive through onDetailLoaded.
        if (getIntent().getSerializableExtra("play_list") != null) {
            videoList = (List<VideoDetailBean>) getIntent().getSerializableExtra("play_list");
        }
        // Built after all extras are read because it takes page, tag, topicId and albumName;
        // onDetailLoaded later updates the album type.
        statistics = new PlayStatistics(context, page, tag, topicId, albumName);
        LogUtil.d("test", "initIntentExtra: "
                + page
                + "_" + tag
                + "_" + columnId
                + "_" + topicId
                + "_" + albumName
                + "_" + playPosition
                + "_" + canPlayNext);

        LogUtil.d("test", "videoPlayList.size: " + videoList.size());
    }

    private void initPlayer() {
        // Registered here and unregistered in releaseResources; the registration is what delivers
        // DownloadEvent to onEventMainThread.
        EventBus.getDefault().register(this);
        playerController = new VideoPlayerController(this);
        // The view is attached only while the player is not prepared; onResume repeats the same
        // check after the activity returns.
        if (!playerController.isPrepared()) {
            playerController.attachView(textureView);
        }
        //播放器工具类
        cache = CacheManager.getInstance().getCache();
        // controllerManager builds and releases every popup; releaseResources frees them through
        // releaseControllers.
        controllerManager = new ControllerManager();
        adRouter = new AdRouter(this, this);
        //初始化广告配置
        if (AppConfigHelper.hasAds()) {
            for (AdBean adConfigBean : AppConfigHelper.getLatestConfig().getAdConfigDB().getAdListDB()) {
                if ("banner1".equals(adConfigBean.getAdCode())) {
                    adDelay = adConfigBean.getDelayDuration();
                    // This return ends initPlayer itself, not just the loop, so anything added
                    // after the loop would be skipped once a match is found.
                    return;
                }
            }
        }
    }

    private void initVideoList() {
        // The third argument tells the adapter whether the list is an album, which decides how
        // rows are shown.
        adapter = new VideoPlayAdapter(R.layout.video_item_video_play_list, videoList, PlayUtils.isAlbumSource(albumName));
        layoutManager = new LinearLayoutManager(this);
        rv_video_list.setLayoutManager(layoutManager);
        rv_video_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Fast repeated taps are ignored so one tap does not start two loads.
                if (!ClickUtils.isFastClick()) {
                    statistics.reportEvent("play_page", "手动切换单集");
                    statistics.reportPlayPage("选择单集");

                    // The count for the video being left is saved as not finished; this has to
                    // come before playVideo, which moves playPosition and so changes what
                    // currentVideo returns.
                    savePlayCount(0);
                    playVideo(position);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // The listener handles both user drags and the timer's setProgress calls.
        seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener());

        // A network change only refreshes the network label; whether playback may go on is decided
        // through the strategies and onCode.
        playerController.setOnNetConnectStateChangeListener(new NetConnectStateListener() {
            @Override
            public void onNetConnectChanged() {
                updateNetState();
            }
        });
        playerController.setPlayerEventListener(new PlayerEventListener() {
            // A player error is reported with the policy id when one is set, then handled by
            // policy type, which equals the index set in applyPolicies.
            @Override
            public void onPlayerError(int errorCount, PlayerException error) {
                if (currentPolicy != null) {
                    PlayErrorReporter.report(context, error, currentPolicy.getPolicyId());
                }
                showTip("播放失败 " + error.getErrorCode());
                // Type 0 is the default policy: its first player error switches to policy 1. An
                // error under any other policy, or with no policy, ends in the failure view with
                // the URL message.
                if (currentPolicy != null && currentPolicy.getPolicyType() == 0) {
                    ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p014", "play_error", "第一次请求失败");
                    showTip("自动刷新--切换备选策略1");

                    // Pausing stores the position in resumePosition, and resetPlayState clears the
                    // local flags and the cache listener, before policy 1 supplies a new source.
                    pausePlayback();
                    resetPlayState();
                    playPolicyOne();
                } else {
                    showTip("出现默认策略取地址失败过，播放失败，提示用户刷新");
                    showFailed(1);
                }
            }

            // Speed samples matter only for album sources; other sources just ignore them.
            @Override
            public void onNetSpeedChanged(double downloadSpeed) {
                if (PlayUtils.isAlbumSource(albumName)) {
                    LogUtil.d("zzzz", "#### onNext " + speedFormat.format(downloadSpeed) + "kB/s");
                    // Each sample below the weight for the current definition adds one; nothing
                    // here lowers the count, so from the sixth slow sample on every sample tries a
                    // switch.
                    if (downloadSpeed < ResolutionWeight.getWeightForResolution(currentPolicy.getDefinitionKey())) {
                        slowSpeedCount++;
                    }
                    if (slowSpeedCount > 5) {
                        //网速慢
                        showTip("监测到网速慢");
                        LogUtil.d("zzzz", "#### onNext 网速慢");

                        // Only the default policy switches: with three policies it jumps to index
                        // 2, otherwise to index 1. Once a backup policy is current, slow samples
                        // only reach the tip.
                        if (currentPolicy.getPolicyType() == 0) {
                            pausePlayback();
                            resetPlayState();
                            if (policies.size() == 3) {
                                showTip("3个策略，切换备选策略2");
                                playPolicyTwo();
                            } else {
                                showTip("2个策略，切换备选策略1");
                                playPolicyOne();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPlayStateChanged(int playbackState) {
                LogUtil.d("test", "onPlayStateChanged: " + playbackState);
                // The ended state counts the play as finished, and the next video follows by play
                // mode. Buffering and idle both stop the tick timer. Ready hides the overlays and
                // starts it.
                switch (playbackState) {
                    case Player.STATE_IDLE:

                        stopCountDown();
                        break;

                    case Player.STATE_BUFFERING:

                        // A fresh buffering phase starts the slow-speed count over, so only slow
                        // samples since then lead to a switch.
                        slowSpeedCount = 0;
                        // The buffering overlay is skipped while the loading overlay is up, so the
                        // two do not stack.
                        if (!isLoading()) {
                            showBuffering();
                        }
                        stopCountDown();
                        break;

                    case Player.STATE_READY:

                        hideLoading();
                        hideBuffering();
                        startCountDown();
                        break;

                    case Player.STATE_ENDED:

                        // The finished count is saved before playNextByMode moves playPosition, so
                        // it is stored for the video that just ended.
                        savePlayCount(1);
                        VideoDetailBean video = currentVideo();
                        if (video != null) {
                            statistics.reportPlayComplete(video);
                        }
                        playNextByMode();
                        break;
                }
            }

            @Override
            public void onTracksChanged() {
                LogUtil.d("test", "onTracksChanged: " + playerController.isPlaying()
                        + "_" + playerController.getPlaybackState());

                // Reported on every track change, unlike the reports inside the buffering check
                // below.
                statistics.reportEnterPlaying();

                // Runs once per new source while buffering. It resets the time display and stores
                // the duration in milliseconds as the seek bar maximum. Sources that are already
                // downloaded or cached show full secondary progress. A saved resumePosition is
                // seeked to here, which is how a restored position takes effect after a reload.
                if (playerController.getPlaybackState() == Player.STATE_BUFFERING) {
                    // The policy type is reported only for album sources; other sources send -1.
                    statistics.reportPlayStart(isDownloaded, isCached,
                            PlayUtils.isAlbumSource(albumName) ? currentPolicy.getPolicyType() : -1);

                    VideoDetailBean video = currentVideo();
                    // playedSeconds still holds the old value here: the single play is reported
                    // only when it is zero, and it is cleared a few steps later for the new
                    // source.
                    if (video != null && playedSeconds == 0) {
                        statistics.reportSinglePlay(video);
                    }

                    startTimestamp = String.valueOf(System.currentTimeMillis()); //单次播放开始时的时间戳
                    totalDuration = playerController.getDuration();
                    totalTimeText = TimeFormatter.formatTime(totalDuration);
                    tv_show_time.setText("00:00");
                    playedSeconds = 0;
                    tv_length_time.setText(totalTimeText);
                    // The maximum is the duration in milliseconds, so progress uses the same unit;
                    // a four-minute video gives 240000.
                    seekBar.setMax((int) totalDuration);
                    seekBar.setProgress(0);
                    seekBar.setSecondaryProgress(0);

                    // A downloaded or cached source is all local, so the buffered bar is filled at
                    // once.
                    if (isDownloaded || isCached) {
                        seekBar.setSecondaryProgress((int) totalDuration);
                    }
                    if (resumePosition > 0) {
                        seekBar.setProgress(resumePosition);
                        playerController.seekTo(resumePosition);
                    }
                }
            }
        });
    }

    /**
     * Switches to the policy at index 1. currentPolicy is set first because getCachePath compares
     * its definition key. A usable cache file wins over a URL request, and that request has no
     * further backup.
     */
    private void playPolicyOne() {
        VideoDetailBean video = currentVideo();
        if (video != null) {
            currentPolicy = video.getVideoPolicy().get(1);
            // getCachePath runs twice on the cache path; each call sets isCached again with the
            // same result.
            if (getCachePath(video.getVideoId()) != null) {
                LogUtil.d("test", "playVideoByCache");
                playerController.setDataSource(getCachePath(video.getVideoId()));
            } else {
                playWithPolicies(video, currentPolicy, null);
            }
            // Playback is started right away; on the request path the data source arrives later in
            // onNext.
            startPlayback();
        }
    }

    /**
     * Index 2 exists only when the video has three policies, which onNetSpeedChanged checks before
     * calling this. Unlike policy one, no cache file is tried.
     */
    private void playPolicyTwo() {
        VideoDetailBean video = currentVideo();
        if (video != null) {
            currentPolicy = video.getVideoPolicy().get(2);
            playWithPolicies(video, currentPolicy, null);
            startPlayback();
        }
    }

    private void initCountDownTimer() {
        // With Long.MAX_VALUE as the total the timer runs until cancelled, ticking every 1000 ms
        // while playback is ready.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                timerTicking = true;
                // The count starts at -1, so the first tick brings it to 0 and the eleventh to 10.
                // It keeps rising across pauses until onStop resets it.
                playTotalTime++;

                //播放10秒后自动切换到大屏
                if (playTotalTime == 10 && !isFailed() && !isNetTipDialogShowing() && !isLoading()
                        && !isAnyPopupShowing() && rl_video_list.getVisibility() == View.VISIBLE) {
                    // Runs only when the count is exactly 10 and the player is in the small layout
                    // with no failure, dialog, loading overlay or popup, so the automatic switch
                    // to the big layout is tried at most once per onStop cycle.
                    doScaleAnimation(1.0F, 1.4492754F, 1.0F, 1.4492754F, 0.13F, 0.74F, 400, textureView, 0);
                }

                // Every tick also advances the ad counter and the clock label.
                updateAd();
                updateClock();
                // Progress moves only while playing; setProgress calls the seek bar listener,
                // which updates the time label and playedSeconds.
                if (playerController.isPlaying()) {
                    seekBar.setProgress((int) playerController.getCurrentPosition());
                }
            }

            @Override
            public void onFinish() {
                // Called by stopCountDown itself, since the timer never finishes on its own.
                timerTicking = false;
            }
        };
    }

    /**
     * Three strategies are added through addPolicies and one is set through setPolicy, all given
     * this activity, which implements IntCallback through onCode.
     */
    private void initPlayerCallbacks() {
        WatchTimeStrategy watchTimeStrategy = new WatchTimeStrategy(this);
        NightSleepStrategy nightSleepStrategy = new NightSleepStrategy(this);
        DaySleepStrategy daySleepStrategy = new DaySleepStrategy(this);
        NetworkStrategy networkStrategy = new NetworkStrategy(this);

        playerController.addPolicies(watchTimeStrategy);
        playerController.addPolicies(nightSleepStrategy);
        playerController.addPolicies(daySleepStrategy);
        playerController.setPolicy(networkStrategy);
    }

    @Override
    public void onCode(int code) {
        // Each code pauses or resumes playback and may open a popup or dialog; other codes are
        // ignored.
        switch (code) {
            case 0:
                // Code 0 pauses for the watch-time popup when WatchTimeStrategy allows an
                // interruption; otherwise playback goes on.
                if (WatchTimeStrategy.canInterrupt()) {
                    pausePlayback();
                    showWatchTimerPopup();
                } else {
                    startPlayback();
                }
                break;
            case 1:
                pausePlayback();
                // Codes 1 and 2 pause and open the sleep popup, keeping the code in sleepMode for
                // that popup.
                sleepMode = 1;
                showSleepPopup(sleepMode);
                break;
            case 2:
                pausePlayback();
                sleepMode = 2;
                showSleepPopup(sleepMode);
                break;
            case 3:
                // Code 3 checks the network only for sources that are neither downloaded nor
                // cached. Type "1" (WiFi, as in updateNetState) passes; "2", "3" and "4" pause and
                // show the dialog unless a mobile permission is set; "0" or any other value shows
                // the no-network failure.
                if (!isDownloaded && !isCached) {
                    String netType = NetworkUtils.getNetworkType();
                    LogUtil.d("test", "net=" + netType);
                    switch (netType) {
                        case "1":
                            break;
                        case "2":
                        case "3":
                        case "4":
                            if (!videoSetting.isCan4G() && !videoSetting.isCan4GForPlay()) {
                                pausePlayback();
                                if (!isNetTipDialogShowing()) {
                                    netTipDialog.show();
                                }
                            }
                            break;
                        case "0":
                        default:
                            showFailed(0);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initNetTipDialog() {
        netTipDialog = new AnswerDialog(this, new AnswerDialogListener() {
            @Override
            public void onCorrect() {//正确
                // The permission is set in memory and also written through VideoSettingHelper, so
                // checkNetwork passes on mobile data from now on; resumePlay then continues or
                // reloads.
                videoSetting.setCan4GForPlay(true);
                VideoSettingHelper.updateVideoSetting("can4GForPlay", true);
                resumePlay();
            }

            @Override
            public void onWrong() {//错误

            }

            @Override
            public void onCancel() {//取消

            }

            @Override
            public void onClose() {//关闭
                // Closing the dialog leaves the player instead of staying paused on mobile data.
                finish();
            }
        }, false, "输入答案，继续播放", "<font color = '#ff6d78'>非wifi</font>环境播放/缓存将产生<font color = '#ff6d78'>流量费用</font>");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("test", "onResume: playTotalTime=" + playTotalTime);
        if (!playerController.isPrepared()) {
            playerController.attachView(textureView);
        }
        // Loaded before updateNetState and resumePlay, which read the mobile and cache settings
        // from it.
        videoSetting = VideoSettingHelper.getVideoSetting();
        updateNetState();
        // Playback restarts only when the strategies allow it, no popup is up and the player was
        // playing at the last pause. Album sources also need a local file or a usable network;
        // checkNetwork runs only when the source is not local and may show the dialog or failure
        // view.
        if (playerController.isCanPlayByPolicy()) {
            if (PlayUtils.isAlbumSource(albumName)) {
                if ((isDownloaded || isCached || checkNetwork())
                        && !isAnyPopupShowing() && canResume) {
                    resumePlay();
                }
            } else {
                if (!isAnyPopupShowing() && canResume) {
                    resumePlay();
                }
            }
        }
        // Pairs with disableNotify in onPause, so the download popup reacts to events only while
        // the page is visible.
        if (downloadPopup != null) {
            downloadPopup.enableNotify();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("test", "onPause: ");
        // Skipped while the screen popup is showing, so playback keeps going under it.
        if (!isScreenPopupShowing()) {
            // canResume records whether the player was playing; in the idle state it keeps its
            // previous value.
            if (playerController.getPlaybackState() != Player.STATE_IDLE) {
                if (playerController.isPlaying()) {
                    canResume = true;
                } else {
                    canResume = false;
                }
            }
            // pausePlayback stores the position in resumePosition, which resumePlay uses on
            // return.
            pausePlayback();
            if (downloadPopup != null) {
                downloadPopup.disableNotify();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("test", "onStop: playTotalTime=" + playTotalTime);
        // With the screen popup up, nothing is saved or reset here, matching onPause.
        if (!isScreenPopupShowing()) {
            savePlayCount(0);
            // Only positive counts are reported; -1 and 0 mean at most one tick was counted.
            if (playTotalTime > 0) {
                ActivityLifecycleManager.getInstance().onEventWithValue(this, "p006", "play_time", "", playTotalTime);
            }
            ///重置播放时长
            playTotalTime = -1;
            // Stops any cue sound started by showFailed.
            CuePlayer.stopCue();
        }
    }

    /**
     * isFinished is 1 when the video ended and 0 otherwise; the played seconds and start time come
     * from the current source. Nothing is saved while no video is selected.
     */
    private void savePlayCount(int isFinished) {
        VideoDetailBean video = currentVideo();
        if (video != null) {
            VideoPlayCountSaver.save(new VideoPlayCountBean(topicId, video.getVideoId(), isFinished, (int) playedSeconds, startTimestamp));
        }
    }

    @Override
    protected void onDestroy() {
        // Resources are freed before super.onDestroy runs.
        releaseResources();
        super.onDestroy();
    }

    private void resumePlay() {

        LogUtil.d("test", "playResume: " + resumePosition);
        // Does nothing while the screen popup is showing.
        if (!isScreenPopupShowing()) {
            // A stored position above 0 continues the same source from there.
            if (resumePosition > 0) {
                playerController.seekTo(resumePosition);
                startPlayback();
            } else {
                // Otherwise the video starts over: with no topic the list from the intent is used,
                // and with a topic the album details are requested first, and onDetailLoaded then
                // calls playVideo.
                if (topicId == 0) {
                    playVideo(playPosition);
                } else {
                    loadVideoList();
                }
            }
        }
    }

    /**
     * Starts the video at the given index from scratch: the earlier request is dropped, playback
     * stops, state and resumePosition are reset, and the loading overlay stays until the player
     * reports ready.
     */
    public void playVideo(int playPosition) {

        LogUtil.d("test", "playVideo: " + playPosition);
        //重置播放状态
        // A play URL still on its way for the video before is dropped, so it cannot replace this one.
        if (disposable != null) {
            disposable.dispose();
        }
        stopPlayback();
        resetPlayState();
        // Clearing the position makes onTracksChanged start the new source at zero.
        resumePosition = -1;
        hideFailed();
        showLoading();
        //设置列表定位
        if (playPosition >= 0 && playPosition <= videoList.size() - 1) {
            this.playPosition = playPosition;
        } else {
            // Any index outside the list falls back to 0; with 5 videos, both 7 and -1 start the
            // first one.
            this.playPosition = 0;
        }
        layoutManager.scrollToPositionWithOffset(this.playPosition, 0);
        // The list scrolls to the entry and highlights it before any source is chosen, so the
        // selection shows even if loading fails.
        adapter.setSelectedPosition(this.playPosition);
        adapter.notifyDataSetChanged();
        //设置播放对象
        VideoDetailBean video = currentVideo();
        if (video != null) {
            //设置视频名称
            if (PlayUtils.isAlbumSource(albumName)) {
                // Album sources show an episode number one above the index, so index 2 shows as
                // episode 3; other sources hide the album label and show the bare name.
                tv_video_player_name.setText("第" + (this.playPosition + 1) + "集  " + video.getVideoName());
            } else {
                tv_video_player_album.setVisibility(View.INVISIBLE);
                tv_video_player_name.setText(video.getVideoName());
            }
            // An open screen popup gets the new episode name as well.
            if (isScreenPopupShowing()) {
                ((PlayingPopup) screenPopup).showEpisodeName(this.playPosition, video.getVideoName());
            }

            //初始化播放策略
            applyPolicies(video);

            //依次从下载、缓存、策略中取播放地址
            String downloadPath = getDownloadPath(video.getVideoId());
            // applyPolicies has already run, which matters because getDownloadPath and
            // getCachePath compare with currentPolicy's definition for album sources.
            if (downloadPath != null) {
                LogUtil.d("test", "playVideoByDownload");
                showTip("播放下载好的视频");
                playerController.setDataSource(downloadPath);
            } else {
                String cachePath = getCachePath(video.getVideoId());
                if (cachePath != null) {
                    LogUtil.d("test", "playVideoByCache");
                    showTip("播放缓存好的视频");
                    playerController.setDataSource(cachePath);
                } else {
                    // checkNetwork already shows the failure view or the mobile data dialog when
                    // it returns false, so this path just stops here.
                    if (!checkNetwork()) {
                        return;
                    }
                    if (policies != null && !policies.isEmpty()) {
                        LogUtil.d("test", "playVideoByPolicy");
                        showTip("取默认策略，取地址播放");
                        statistics.reportCacheEvent(page, video);
                        // policies.get(1) exists because applyPolicies pads a single policy to
                        // two; it serves as backup if the first URL request fails.
                        playWithPolicies(video, policies.get(0), policies.get(1));
                    } else {
                        //策略列表为空
                        showFailed(2);
                        return;
                    }
                }
            }
            //保存播放记录
            saveRecord();
            // Reached only when a source was set or requested, so a failure above leaves no
            // history entry.
            startPlayback();
        }
    }

    /**
     * Numbers each policy by its index, so [A, B, C] gets types 0, 1 and 2, and makes the first
     * one current. A null or empty list leaves policies empty or null and currentPolicy as it was.
     */
    private void applyPolicies(VideoDetailBean video) {
        policies = video.getVideoPolicy();
        if (policies != null && !policies.isEmpty()) {
            for (int i = 0; i < policies.size(); i++) {
                policies.get(i).setPolicyType(i);
            }
            currentPolicy = policies.get(0);
            //第二个策略为空时，重复第一个策略作为占位
            if (policies.size() == 1) {
                // The padding goes into the list returned by getVideoPolicy after numbering, so
                // the copy of A at index 1 still has type 0.
                policies.add(currentPolicy);
            }
            LogUtil.d("test", "initPolicy=" + policies.size());
        }
    }

    /**
     * Clears the local-source flags and stops listening to cache progress, so progress for the old
     * URL cannot move the seek bar or save a cache record under the next video.
     */
    private void resetPlayState() {
        isDownloaded = false;
        isCached = false;
        if (cache != null) {
            cache.unregisterCacheListener(this);
        }
    }

    //取下载
    private String getDownloadPath(int videoId) {
        String path = null;
        // Downloads are looked up by the video id as text.
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(String.valueOf(videoId));
        if (downloadInfo != null) {
            if (downloadInfo.getState() == DownloadTask.State.SUCCESS) {
                // Non-album sources accept any finished download. Album sources need the current
                // policy's definition key to sort at or before the downloaded definition by
                // String.compareTo; otherwise null is returned and the caller goes on to the
                // cache.
                if (!PlayUtils.isAlbumSource(albumName)
                        || currentPolicy.getDefinitionKey().compareTo(downloadInfo.getVideoDefinition()) <= 0) {
                    isDownloaded = true;
                    path = downloadInfo.getFileSavePath();
                    LogUtil.d("test", "getVideoDownloadInfo=" + downloadInfo.getFileSavePath());
                } else {
                    isDownloaded = false;
                }
            } else {
                isDownloaded = false;
            }
        } else {
            isDownloaded = false;
        }
        return path;
    }

    //取缓存
    private String getCachePath(int videoId) {
        // isCached is cleared first and set again only on a hit. A record whose file is gone, or
        // whose stored length is not above 0, has its file deleted; a usable file of a lower
        // definition stays on disk but is not used.
        String path = null;
        isCached = false;
        VideoCacheBean cacheBean = VideoCacheHelper.findVideoCache(videoId);
        if (cacheBean != null) {
            File file = new File(cacheBean.getVideoCachePath());
            if (file.exists() && cacheBean.getVideoFileLength() > 0) {
                LogUtil.d("test", "playVideoByCache=" + cacheBean.getVideoCachePath());
                // Same definition rule as for downloads: album sources need the cached definition
                // to sort at or after the current key.
                if (!PlayUtils.isAlbumSource(albumName)
                        || currentPolicy.getDefinitionKey().compareTo(cacheBean.getVideoDefinition()) <= 0) {
                    path = cacheBean.getVideoCachePath();
                }
            } else {
                FileUtils.deleteFile(file);
            }
        }
        if (path != null) {
            isCached = true;
        }
        return path;
    }

    private void playWithPolicies(VideoDetailBean videoDetail, VideoPolicyBean defaultPolicy, VideoPolicyBean backPolicy) {
        String[] str = videoDetail.getUrl().split("://");
        LogUtil.d("test", "type.length=" + str.length);
        if (str.length > 1) {
            videoDetail.setVideoToken(str[1]);
        }
        requestPlayUrl(videoDetail.getVideoId(), videoDetail.getVideoToken(), defaultPolicy, backPolicy);
    }

    /**
     * Makes the default policy current and asks the repository for a play URL with its id, keys
     * and definition key, then sets the player source from the emitted URL.
     */
    private void requestPlayUrl(final int videoId, final String videoToken, VideoPolicyBean defaultPolicy, final VideoPolicyBean backPolicy) {
        currentPolicy = defaultPolicy;
        PlayUrlRepository.getInstance().create(currentPolicy.getPolicyId(), currentPolicy.getAppKey(), currentPolicy.getAppSecret())
                .getPlayUrl(videoId, currentPolicy.getDefinitionKey(), videoToken, currentPolicy.getPolicyId())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                        LogUtil.d("zzzz", "playPrepare apply " + throwable.getMessage());
                        showTip("取地址失败，自动刷新。。。");
                        if (backPolicy == null) {
                            return Observable.<String>error(throwable);
                        } else {
                            PlayErrorReporter.report(context, throwable, currentPolicy.getPolicyId());
                            ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p014", "play_error", "第一次请求失败");
                            currentPolicy = backPolicy;
                            return PlayUrlRepository.getInstance().create(currentPolicy.getPolicyId(), currentPolicy.getAppKey(), currentPolicy.getAppSecret())
                                    .getPlayUrl(videoId, currentPolicy.getDefinitionKey(), videoToken, currentPolicy.getPolicyId());
                        }
                    }
                })
                .compose(RxTransformers.<String>schedulers())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtil.d("zzzz", "playPrepare onSubscribe");
                        // Kept so playVideo and releaseResources can drop this request.
                        disposable = d;
                    }

                    @Override
                    public void onNext(String playUrl) {

                        LogUtil.d("test", "playPrepare 取地址成功: " + videoSetting.isCanCache() + "_" + videoSetting.isCanCacheForSDAvailSize());
                        LogUtil.d("test", "playPrepare 取地址: " + playUrl);

                        //是否缓存
                        if (videoSetting.isCanCache() && videoSetting.isCanCacheForSDAvailSize() && cache != null) {
                            //先删掉已经缓存视频
                            deleteCacheFile();
                            //再缓存新视频
                            cache.registerCacheListener(VideoPlayActivity.this, videoId + currentPolicy.getDefinitionKey(), playUrl);
                            // The cache key is the video id followed by the definition key, so id
                            // 42 with key K gives "42K" and each definition is cached apart. The
                            // player then reads through the proxy URL, which feeds
                            // onCacheAvailable.
                            playUrl = cache.getProxyUrl(videoId + currentPolicy.getDefinitionKey(), playUrl);
                        }
                        // With caching off or no cache server, the URL goes to the player
                        // unchanged.
                        playerController.setDataSource(playUrl);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.d("zzzz", "playPrepare 源1取地址错误 onError " + throwable.getMessage());
                        showTip("取策略2地址也失败，提示用户看其他视频");

                        // Clears the speed count so a later source starts without old slow
                        // samples.
                        slowSpeedCount = 0;
                        // The failure says no network when checkNetwork fails, else that the URL
                        // could not be fetched; checkNetwork may also open the mobile data dialog.
                        if (!checkNetwork()) {
                            showFailed(0);
                        } else {
                            showFailed(1);
                        }
                        PlayErrorReporter.report(context, throwable, currentPolicy.getPolicyId());
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d("zzzz", "vc onComplete");
                    }
                });
    }

    /**
     * 播放
     */
    private void startPlayback() {
        LogUtil.d("test", "playStart");
        // Does nothing while already playing; otherwise the failure view is hidden and the button
        // shows the pause icon.
        if (!playerController.isPlaying()) {
            hideFailed();
            playerController.play();
            iv_video_player_play_state.setImageResource(R.drawable.video_player_pause_selector);
        }
    }

    /**
     * 暂停
     */
    private void pausePlayback() {
        // The idle state clears resumePosition, so the next resume loads the video again. A
        // playing video stores its position before pausing. A video that is neither idle nor
        // playing keeps the old value.
        LogUtil.d("test", "playPause=" + playerController.getPlaybackState() + "_" + resumePosition);

        if (playerController.getPlaybackState() == Player.STATE_IDLE) {
            resumePosition = -1;
        } else if (playerController.isPlaying()) {
            resumePosition = (int) playerController.getCurrentPosition();
            playerController.pause();
            iv_video_player_play_state.setImageResource(R.drawable.video_player_play_selector);
            // The timer stops with playback, so play seconds and the ad counter do not move while
            // paused.
            stopCountDown();
        }
    }

    /**
     * 停止
     */
    private void stopPlayback() {
        LogUtil.d("test", "playStop");
        // Stopping leaves the player idle, so a later pausePlayback clears resumePosition.
        playerController.stop();
    }

    /**
     * 通知系统音乐播放器暂停，并释放播放器
     */
    private void pauseOtherMusic() {
        // The broadcast asks the system music service to pause, using its command action with the
        // command pause.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
        //播放器关闭
        playerController.release();
    }

    private void releaseResources() {
        // Called from onDestroy; the steps undo what initPlayer, the timer and the popups set up.
        LogUtil.d("test", "playDestroy: " + albumName);
        if (disposable != null) {
            disposable.dispose();
        }
        // Drops every pending handler message, including a scheduled unlock-icon blink, so none
        // runs after release.
        messageHandler.removeCallbacksAndMessages(null);
        stopPlayback();
        resetPlayState();
        resumePosition = -1;
        playPosition = 0;
        // All popups built through controllerManager are released here.
        controllerManager.releaseControllers();
        if (countDownTimer != null) {
            stopCountDown();
        }
        if (netTipDialog != null && netTipDialog.isShowing()) {
            netTipDialog.dismiss();
        }
        // Matches the register call in initPlayer.
        EventBus.getDefault().unregister(this);
        pauseOtherMusic();

        finish();
    }

    public void playNextByMode() {
        LogUtil.d("test", "playNextByMode");
        // The list size is read before the switch because looping wraps by it.
        int size = videoList.size();
        switch (playMode) {
            case 1:
                //单曲循环
                break;
            case 0:
            default:
                //列表循环
                playPosition++;
                // Wraps to the start: with 4 videos, index 3 becomes 4 % 4 = 0.
                playPosition %= size;
                break;
        }
        // In single-repeat mode playPosition is unchanged, so the same video is loaded again
        // through playVideo.
        playVideo(playPosition);
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, String key, int percentsAvailable) {
        LogUtil.d("test", "onCacheAvailable: " + percentsAvailable);

        VideoDetailBean videoDetail = currentVideo();
        if (videoDetail != null) {
            // The path is kept on the bean so deleteCacheFile can remove it before the next URL of
            // this video is cached.
            videoDetail.setVideoCachePath(cacheFile.getAbsolutePath());//缓存到本地
            //设置进度
            if (totalDuration != 0 && seekBar != null) {
                // The cached percentage is scaled to the duration in milliseconds: 40 percent of a
                // 300000 ms video gives 120000. The product is a long, so it does not overflow
                // before the division.
                seekBar.setSecondaryProgress((int) (percentsAvailable * totalDuration / 100));
            }
            //检测结果
            if (percentsAvailable == 100) {
                // Only a complete file counts: 100 percent and no ".download" ending. A missing or
                // empty result is deleted and shown as failure type 3; otherwise a cache record is
                // saved. Listening stops in both cases.
                if (!cacheFile.getAbsolutePath().endsWith(".download")) {
                    if (!cacheFile.exists() || cacheFile.length() <= 0) {
                        isCached = false;
                        FileUtils.deleteFile(cacheFile);
                        showFailed(3);
                    } else {
                        isCached = true;
                        saveCacheRecord(cacheFile);
                    }
                    cache.unregisterCacheListener(this);
                }
            }
        }
    }

    private void showBuffering() {
        // The overlay and its animation are shown and hidden together; playback state decides
        // when.
        bufferingAnimation.start();
        ll_video_player_buffering.setVisibility(View.VISIBLE);
    }

    private void hideBuffering() {
        bufferingAnimation.stop();
        ll_video_player_buffering.setVisibility(View.GONE);
    }

    /**
     * Asks the presenter for the album details, passing the screen height before the width;
     * onDetailLoaded and onDetailError below handle the answer.
     */
    private void loadVideoList() {
        ((AlbumDetailContract.Presenter) presenter).requestDetail(columnId, topicId, screenHeight, screenWidth);
    }

    @Override
    public void onDetailLoaded(VideoAlbumDetailBean detailBean) {
        LogUtil.d("test", "showVideoList");
        // Only a bean with at least one video is used; anything else shows the server failure.
        if (detailBean != null && detailBean.getList() != null && detailBean.getList().size() > 0) {
            albumDetail = detailBean;
            showTip("专辑数据加载成功");
            if (detailBean.getAlbumName() != null) {
                // A name from the details replaces the intent value, which can change later
                // isAlbumSource checks and the statistics album type.
                albumName = detailBean.getAlbumName();
                statistics.setAlbumType(albumName);
            }
            tv_video_player_album.setText(albumName);

            // The list is refilled in place because the adapter and the download popup hold this
            // same instance.
            videoList.clear();
            videoList.addAll(detailBean.getList());
            adapter.notifyDataSetChanged();
            // Only a missing start position is looked up in the watch record; a position from the
            // intent is kept.
            if (playPosition < 0) {
                findStartIndex();
            }
            playVideo(playPosition);
        } else {
            showFailed(2);
        }
    }

    @Override
    public void onDetailError() {
        showFailed(2);
    }

    /**
     * Sets playPosition from the latest watch record of the topic. Without a topic or record,
     * lastVideoId stays 0.
     */
    private void findStartIndex() {
        int lastVideoId = 0;
        VideoRecordBean videoRecord = null;
        if (topicId != 0) {
            videoRecord = VideoRecordHelper.findLatestTopicRecord(topicId);
        }
        if (videoRecord != null) {
            lastVideoId = videoRecord.getVideoId();
        }
        for (int i = 0; i < videoList.size(); i++) {
            if (lastVideoId == videoList.get(i).getVideoId()) {
                // With 5 videos and the last watched at index 4, canPlayNext picks 0; at index 2
                // it picks 3; without canPlayNext it picks the watched index itself.
                if (canPlayNext) {
                    if (i == videoList.size() - 1) {
                        playPosition = 0;
                    } else {
                        playPosition = i + 1;
                    }
                } else {
                    playPosition = i;
                }
                // No match leaves playPosition as it was, and playVideo turns an out-of-range
                // value into 0.
                break;
            }
        }
    }

    private boolean isListEmpty() {
        // An index outside the list counts as empty too, so currentVideo returns null rather than
        // failing on a bad position.
        if (videoList.isEmpty() || playPosition < 0 || playPosition > videoList.size() - 1) {
            return true;
        }
        return false;
    }

    private void updateClock() {
        // Hours and minutes in 24-hour form, refreshed on every tick.
        CharSequence time = DateFormat.format("HH:mm", System.currentTimeMillis());
        tv_video_player_time.setText(time);
    }

    private void updateNetState() {
        String netText = "无网络";
        // "0" and any unknown type show no network; "1" to "4" map to WiFi, 2G, 3G and 4G.
        switch (NetworkUtils.getNetworkType()) {
            case "0":
            default:
                netText = "无网络";
                break;
            case "1":
                netText = "WiFi";
                break;
            case "2":
                netText = "2G";
                break;
            case "3":
                netText = "3G";
                break;
            case "4":
                netText = "4G";
                break;
        }
        tv_video_player_net.setText(netText);
    }

    /**
     * Returns true for WiFi, or for mobile types when a mobile permission is set. As side effects,
     * no network shows failure type 0 and mobile without permission opens the dialog unless it is
     * already up.
     */
    private boolean checkNetwork() {
        boolean result = true;
        switch (NetworkUtils.getNetworkType()) {
            case "0":
            default:
                result = false;
                showFailed(0);
                break;
            case "1":
                break;
            case "2":
            case "3":
            case "4":
                result = false;
                if (videoSetting.isCan4G() || videoSetting.isCan4GForPlay()) {
                    result = true;
                    break;
                } else if (!isNetTipDialogShowing()) {
                    netTipDialog.show();
                }
                break;
        }
        return result;
    }

    private void startCountDown() {
        LogUtil.d("test", "startDownTimer");
        // A running timer is not started again, so the count keeps its pace.
        if (!timerTicking) {
            countDownTimer.start();
        }
    }

    private void stopCountDown() {
        LogUtil.d("test", "stopDownTimer");
        // CountDownTimer.cancel does not call onFinish, so it is called by hand to clear
        // timerTicking; without it startCountDown would never restart the timer.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    public void showLoading() {
        // The overlay's visibility also serves as state: isLoading reads it to block taps and
        // popups.
        loadingAnimation.start();
        ll_video_player_loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingAnimation.stop();
        ll_video_player_loading.setVisibility(View.GONE);
    }

    private void deleteCacheFile() {
        VideoDetailBean video = currentVideo();
        if (video != null) {
            String videoCachePath = video.getVideoCachePath();
            // Deletes the previous cache file of the current video before a new URL is cached.
            if (videoCachePath != null && !TextUtils.isEmpty(videoCachePath)) {
                FileUtils.deleteFile(new File(videoCachePath));
            }
        }
    }

    private void showFailed(int type) {

        // Pauses first, so resumePosition holds the point of failure for a later refresh.
        pausePlayback();
        String message = "";
        // Types: 0 no network, 1 URL failed, 2 server or empty list, 3 bad cache file. Only types
        // 0 and 1 play a cue sound.
        switch (type) {
            case 0:
                message = getResources().getString(R.string.video_failed_on_no_net);
                CuePlayer.playCue(this, CuePlayer.CueType.NO_NET);
                break;
            case 1:
                message = getResources().getString(R.string.video_failed_on_video_url);
                CuePlayer.playCue(this, CuePlayer.CueType.ERROR);
                break;
            case 2:
                message = getResources().getString(R.string.video_failed_on_server);
                break;
            case 3:
                message = getResources().getString(R.string.video_failed_on_error);
                break;
        }
        LogUtil.d("test", "showFailed: " + resumePosition + "-" + message);

        // While the failure view is already visible, the message, report and layout change are
        // skipped, so a second failure in a row keeps the first text.
        if (!isFailed()) {
            if (currentPolicy != null) {
                statistics.reportPlayError(currentPolicy.getPolicyType());
            }

            ll_video_player_failed.setVisibility(View.VISIBLE);
            tv_video_player_failed.setText(message);
            if (type == 2) {
                // For server failures, characters 11 to 17 of the message are highlighted.
                TextViewUtils.highlight(tv_video_player_failed, message, 11, 17);
            }

            // A failure in the big layout shrinks back in 1 ms to the small one, so the list and
            // frame show with the message.
            if (View.GONE == rl_video_list.getVisibility()) {
                doScaleAnimation(1.0F, 0.69F, 1.0F, 0.69F, 0.13F, 0.74F, 1, textureView, 1);
            }
        }
    }

    private void hideFailed() {
        ll_video_player_failed.setVisibility(View.GONE);
    }

    private void showTip(String message) {
    }

    private void openBedtimePlay() {
        statistics.reportEvent("play_page", "睡前听");
        statistics.reportPlayPage("睡前听");

        // Needs a valid video; then the loading state, the network and the failure view are
        // checked in that order, each with its own toast, before the screen popup opens.
        if (!isListEmpty()) {
            if (isLoading()) {
                ToastHelper.showDefaultToast(this, getResources().getString(R.string.video_loading));
            } else if (!checkNetwork()) {
                ToastHelper.showDefaultToast(this, getResources().getString(R.string.video_failed_on_no_net));
            } else if (isFailed()) {
                ToastHelper.showDefaultToast(this, tv_video_player_failed.getText().toString());
            } else {
                showScreenPopup();
            }
        }
    }

    private void openDownloadPopup() {
        statistics.reportEvent("play_page", "下载");
        statistics.reportPlayPage("下载");

        if (!isListEmpty()) {
            if (isLoading()) {
                ToastHelper.showDefaultToast(this, getResources().getString(R.string.video_loading));
            } else if (!checkNetwork()) {
                ToastHelper.showDefaultToast(this, getResources().getString(R.string.video_failed_on_no_net));
            } else if (isFailed()) {
                ToastHelper.showDefaultToast(this, tv_video_player_failed.getText().toString());
            } else {
                // Playback is paused while the popup is up; its dismiss listener starts it again.
                pausePlayback();
                showDownloadPopup();
            }
        }
    }

    private void lockScreen() {
        statistics.reportEvent("play_page", "宝宝锁");
        statistics.reportPlayPage("锁屏");

        // No list check here, but the same loading, network and failure gates as the popups apply.
        if (isLoading()) {
            ToastHelper.showDefaultToast(this, getResources().getString(R.string.video_loading));
        } else if (!checkNetwork()) {
            ToastHelper.showDefaultToast(this, getResources().getString(R.string.video_failed_on_no_net));
        } else if (isFailed()) {
            ToastHelper.showDefaultToast(this, tv_video_player_failed.getText().toString());
        } else {
            statistics.reportEvent("baby_lock", "成功进入锁屏播放页次数");

            // isLocked is set before the animation, so the lock message sent at its end shows the
            // unlock icon.
            isLocked = true;
            // 1.4492754 is about 1 / 0.69, so this undoes the small scale; the pivot 0.14, 0.75 is
            // also used when unlocking.
            doScaleAnimation(1.0F, 1.4492754F, 1.0F, 1.4492754F, 0.14F, 0.75F, 400, textureView, 0);
        }
    }

    /**
     * 缩放播放器，type 为 0 时切换到大屏，为 1 时切换到带列表的小屏
     */
    private void doScaleAnimation(float fromX, final float toX, float fromY, final float toY, final float pivotX,
                                  final float pivotY, int duration, final View view, final int type) {
        // Pivots are fractions of the view's own size. The animation only changes how the view is
        // drawn; its real size is set in onAnimationEnd after clearAnimation, so the view stays
        // where the animation left it.
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        animation.setDuration(duration);
        if (view != null) {
            view.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                @RequiresApi(api = 16)
                public void onAnimationStart(Animation anim) {
                    isAnimating = true;
                    // The loading overlay is moved to the new layout as soon as the switch begins.
                    updateLoadingLayout(ll_video_player_loading, type);
                    if (type == 0) {
                        // For the big layout, the top bar, frame and list are hidden at the start;
                        // for the small one, the background changes now and the rest shows at the
                        // end.
                        messageHandler.sendEmptyMessage(hideMessage);
                    } else {
                        rl_video_player_bg.setBackgroundResource(R.drawable.video_player_bg);
                    }
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    isAnimating = false;
                    view.clearAnimation();
                    if (type == 1) {
                        int width = screenWidth;
                        int height = screenHeight;
                        // On a 1920 by 1080 screen with scale 0.69 and pivots 0.13 and 0.74:
                        // playerLeft = 1920 × 0.31 × 0.13 ≈ 77, frameLeft = 1920 × 0.265 × 0.085 ≈
                        // 43, playerBottom = 1080 × 0.31 × 0.26 ≈ 87 and frameBottom = 1080 × 0.27
                        // × 0.22 ≈ 64.
                        int playerLeft = (int) (width * (1.0F - toX) * pivotX);
                        int frameLeft = (int) (width * (1.0F - toX - 0.045) * (pivotX - 0.045));
                        int playerBottom = (int) (screenHeight * (1.0F - toY) * (1.0F - pivotY));
                        int frameBottom = (int) (screenHeight * (1.0F - toY - 0.04) * (1.0F - pivotY - 0.04));
                        // At exactly 16:9 neither branch runs and the values above are kept.
                        double ratio = (double) screenWidth / screenHeight;
                        LogUtil.d("test", "doScaleAnimation=" + ratio + "_" + 1.7777777777777777);
                        // 按 16:9 的区域计算位置，多出的宽或高两边平分
                        if (ratio > 1.7777777777777777) {
                            // A 2160 by 1080 screen has ratio 2.0, so width becomes 1080 × 1920 /
                            // 1080 = 1920 and (2160 − 1920) / 2 = 120 is added: playerLeft ≈ 77 +
                            // 120 = 197.
                            width = screenHeight * 1920 / 1080;
                            playerLeft = (int) (width * (1.0F - toX) * pivotX
                                    + (screenWidth - screenHeight * 1.7777777777777777) / 2.0);
                            frameLeft = (int) (width * (1.0F - toX - 0.045) * (pivotX - 0.045)
                                    + (screenWidth - 1.7777777777777777 * screenHeight) / 2.0);
                        } else if (ratio < 1.7777777777777777) {
                            // A 1920 by 1200 screen has ratio 1.6, so height becomes 1920 × 1080 /
                            // 1920 = 1080 and (1200 − 1080) / 2 = 60 is added to both bottoms:
                            // playerBottom ≈ 87 + 60 = 147.
                            height = screenWidth * 1080 / 1920;
                            playerBottom = (int) (height * (1.0F - toY) * (1.0F - pivotY)
                                    + (screenHeight - screenWidth / 1.7777777777777777) / 2.0);
                            frameBottom = (int) (height * (1.0F - toY - 0.04) * (1.0F - pivotY - 0.04)
                                    + (screenHeight - screenWidth / 1.7777777777777777) / 2.0);
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        // On 1920 by 1080 the player becomes 1920 × 0.69 ≈ 1324 by 1080 × 0.69 ≈
                        // 745.
                        layoutParams.height = (int) (height * toY);
                        layoutParams.width = (int) (width * toX);
                        layoutParams.leftMargin = playerLeft;
                        layoutParams.bottomMargin = playerBottom;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        view.setLayoutParams(layoutParams);
                        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) rl_video_player.getLayoutParams();
                        // The frame is a little larger than the player: 1080 × 0.74 ≈ 799 high and
                        // 1920 × 0.72 ≈ 1382 wide on a 1920 by 1080 screen.
                        frameParams.height = (int) (height * (toY + 0.05));
                        frameParams.width = (int) (width * (toX + 0.03));
                        frameParams.leftMargin = frameLeft;
                        frameParams.bottomMargin = frameBottom;
                        frameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_video_player.setLayoutParams(frameParams);
                        rl_video_player.setBackgroundResource(R.drawable.video_player_bg_shape);
                        // The top bar, frame and list come back only after the player has its
                        // small size.
                        messageHandler.sendEmptyMessage(showMessage);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        // The big layout fills the whole landscape screen with no margins, on a
                        // black background.
                        layoutParams.height = screenHeight;
                        layoutParams.width = screenWidth;
                        layoutParams.leftMargin = 0;
                        layoutParams.bottomMargin = 0;
                        view.setLayoutParams(layoutParams);
                        rl_video_player_bg.setBackgroundResource(R.color.common_black);
                        // In lock mode this shows the unlock icon for two seconds; otherwise it
                        // just keeps the icon hidden.
                        messageHandler.sendEmptyMessage(lockMessage);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation anim) {

                }
            });
        }
    }

    /**
     * Pins the loading overlay to the four edges of the player frame; in the small layout it is
     * inset by 10 dp with a rounded background, in the big one it has no margin and a black
     * background.
     */
    private void updateLoadingLayout(View view, int type) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        int margin;
        if (type == 0) {
            margin = 0;
        } else {
            margin = DensityUtil.dp2px(this, 10);
        }
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.video_rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.video_rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.video_rl_video_player);
        view.setLayoutParams(layoutParams);
        if (type == 0) {
            view.setBackgroundResource(R.color.common_black);
        } else {
            view.setBackgroundResource(R.drawable.video_player_loading_bg_shape);
        }
    }

    private boolean isLoading() {
        if (ll_video_player_loading != null
                && ll_video_player_loading.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    private boolean isFailed() {
        if (ll_video_player_failed != null && ll_video_player_failed.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    private boolean isNetTipDialogShowing() {
        if (netTipDialog != null && netTipDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Covers the more, album and download popups only; the screen popup has its own check because
     * onPause and onStop treat it differently.
     */
    private boolean isAnyPopupShowing() {
        if (morePopup != null && morePopup.getPopup().isShowing()
                || albumIntroPopup != null && albumIntroPopup.getPopup().isShowing()
                || downloadPopup != null && downloadPopup.getPopup().isShowing()) {
            return true;
        }
        return false;
    }

    private boolean isScreenPopupShowing() {
        if (screenPopup != null && screenPopup.getPopup().isShowing()) {
            return true;
        }
        return false;
    }

    private boolean isAdShowing() {
        // The ad counts as showing while its container is visible, which stops updateAd from
        // counting or showing again.
        if (fl_ad_container != null && fl_ad_container.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Subscribe
    public void onEventMainThread(DownloadEvent event) {
        // Events before the download popup exists are dropped; the popup reads the list state when
        // it is built.
        if (downloadPopup != null) {
            downloadPopup.onDownloadChanged(event);
        }
    }

    private VideoDetailBean currentVideo() {
        VideoDetailBean video = null;
        // Returns null for an empty list or an out-of-range position, which every caller checks.
        if (!isListEmpty()) {
            video = videoList.get(playPosition);
        }
        return video;
    }

    /**
     * 插入播放记录
     */
    private void saveRecord() {
        VideoDetailBean video = currentVideo();
        if (video != null) {
            // The record carries topic, column and album so findStartIndex can find the latest
            // video of a topic later.
            VideoRecordBean recordDetail = new VideoRecordBean();
            recordDetail.setTopicId(topicId);
            recordDetail.setColumnId(columnId);
            recordDetail.setAlbumName(albumName);
            recordDetail.setVideoId(video.getVideoId());
            recordDetail.setVideoName(video.getVideoName());
            recordDetail.setVideoToken(video.getVideoToken());
            recordDetail.setVideoType(video.getVideoType());
            recordDetail.setVideoImg(video.getVideoImg());
            // The time of this play start marks the record as the latest.
            recordDetail.setDate(System.currentTimeMillis());
            VideoRecordHelper.saveVideoRecord(recordDetail);
        }
    }

    /**
     * 插入缓存
     */
    private void saveCacheRecord(File cacheFile) {
        if (cacheFile.exists()) {
            VideoDetailBean video = currentVideo();
            if (video != null) {
                // Album sources store the current policy's definition key instead of the bean's
                // own, matching the comparison in getCachePath.
                String definition = video.getVideoDefinition();
                if (PlayUtils.isAlbumSource(albumName)) {
                    definition = currentPolicy.getDefinitionKey();
                }
                VideoCacheBean cacheBean = new VideoCacheBean(
                        video.getVideoId(),
                        video.getVideoName(),
                        video.getVideoImg(),
                        video.getVideoType(),
                        definition,
                        cacheFile.getAbsolutePath(),
                        cacheFile.length(),
                        System.currentTimeMillis());

                LogUtil.d("test", "saveCacheRecord: " + cacheFile.getAbsolutePath() + "_" + cacheFile.length());

                VideoCacheHelper.saveVideoCache(cacheBean);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Back is always consumed; it leaves the page only when not locked and no screen
                // popup is up.
                if (!isLocked && !isScreenPopupShowing()) {
                    LogUtil.d("test", "doBack: ");
                    statistics.reportEvent("play_page", "返回");
                    finish();
                }
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    private class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Negative progress is ignored.
            if (progress >= 0) {
                // Only a user drag seeks; timer updates just refresh the labels. The drag position
                // is stored so a pause and resume return to it.
                if (fromUser) {
                    resumePosition = progress;
                    playerController.seekTo(progress);
                    // A drag drops pending handler messages, including a scheduled unlock-icon
                    // blink.
                    messageHandler.removeCallbacksAndMessages(null);
                }
                tv_show_time.setText(TimeFormatter.formatTime(progress));
                // Integer division gives whole seconds: 65432 ms becomes 65.
                playedSeconds = progress / 1000;
                tv_length_time.setText(totalTimeText);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            statistics.reportEvent("play_page", "拖动滑轨");
            statistics.reportPlayPage("进度条滑动");
        }
    }

    @OnClick(2131493107)
    void doScale() {
        // Ignored during fast clicks, loading, a running animation or a failure.
        if (!ClickUtils.isFastClick()
                && !isLoading()
                && !isAnimating
                && !isFailed()) {
            // A hidden list means the big layout; when locked, a tap only flashes the unlock icon
            // instead of shrinking.
            if (View.GONE == rl_video_list.getVisibility()) {
                if (!isLocked) {
                    statistics.reportEvent("play_page", "大屏-小屏切换");
                    doScaleAnimation(1.0F, 0.69F, 1.0F, 0.69F, 0.13F, 0.74F, 400, textureView, 1);
                } else {
                    messageHandler.sendEmptyMessage(lockMessage);
                }
            } else {
                statistics.reportEvent("play_page", "小屏-大屏切换");
                statistics.reportPlayPage("小屏-全屏切换");
                doScaleAnimation(1.0F, 1.4492754F, 1.0F, 1.4492754F, 0.13F, 0.74F, 400, textureView, 0);
            }
        }
    }

    @OnClick(2131493129)
    void doBack() {
        if (!ClickUtils.isFastClick()) {
            statistics.reportEvent("play_page", "点击返回");
            finish();
        }
    }

    @OnClick(2131493130)
    void showMorePop() {
        // Loading, network and failure are checked in that order before the more popup opens.
        if (isLoading()) {
            ToastHelper.showDefaultToast(this, getResources().getString(R.string.video_loading));
        } else if (!checkNetwork()) {
            ToastHelper.showDefaultToast(this, getResources().getString(R.string.video_failed_on_no_net));
        } else if (isFailed()) {
            ToastHelper.showDefaultToast(this, tv_video_player_failed.getText().toString());
        } else {
            showMorePopup();
        }
    }

    @OnClick(2131493126)
    void showAlbumIntroductionPop() {
        statistics.reportEvent("play_page", "专辑详情");
        statistics.reportPlayPage("专辑详情");

        // No network check here: album details can show offline, and playback pauses while the
        // popup is up.
        if (!isListEmpty()) {
            if (isLoading()) {
                ToastHelper.showDefaultToast(this, getResources().getString(R.string.video_loading));
            } else if (isFailed()) {
                ToastHelper.showDefaultToast(this, tv_video_player_failed.getText().toString());
            } else {
                pausePlayback();
                showAlbumIntroductionPopup();
            }
        }
    }

    @OnClick(2131493109)
    void toBlockOnClickBottom() {
        //空方法阻止穿透
    }

    @OnClick(2131493110)
    void doStartOrPause() {
        // The position is stored before pausePlayback, which stores it again while playing.
        // Resuming needs a position of 0 or more, so after an idle reset to -1 the button does
        // nothing.
        if (playerController.isPrepared()) {
            if (playerController.isPlaying()) {
                statistics.reportEvent("play_page", "暂停播放");
                statistics.reportPlayPage("播放暂停");

                resumePosition = (int) playerController.getCurrentPosition();
                pausePlayback();
            } else if (resumePosition >= 0) {
                statistics.reportEvent("play_page", "继续播放");
                statistics.reportPlayPage("播放开启");

                playerController.seekTo(resumePosition);
                startPlayback();
            }
        }
    }

    @OnClick(2131493111)
    void doChangePlayMode() {
        // Alternates between 0 and 1.
        playMode++;
        playMode %= 2;
        iv_video_player_play_mode.setImageResource(playModeIcons[playMode]);
        // The toast sits near the middle of the player plus a share of the screen margin: on 1920
        // by 1080, 1920 × 0.31 × 0.14 ≈ 83 and 1080 × 0.31 × 0.25 ≈ 83 are added to half the
        // player size less 41 dp and 19 dp.
        int playXOffset = textureView.getWidth() / 2 - DensityUtil.dp2px(this, 41);
        int playYOffset = textureView.getHeight() / 2 - DensityUtil.dp2px(this, 19);
        int playOffsetX = (int) (screenWidth * 0.31f * 0.14f);
        int playOffsetY = (int) (screenHeight * (1 - 0.69) * 0.25);
        ToastHelper.showToast(this, playModeNames[playMode], Toast.LENGTH_SHORT, 0X90008AFF, Gravity.BOTTOM | Gravity.LEFT, playOffsetX + playXOffset, playOffsetY + playYOffset);
        statistics.reportEvent("play_page", "切换到" + playModeNames[playMode]);//（点击播放模式切换时，埋点）
        if (playMode == 1) {
            statistics.reportPlayPage("单曲循环");
        }
    }

    @OnClick({2131493119, 2131493120})
    void doRefresh() {
        statistics.reportEvent("play_page", "刷新");
        statistics.reportPlayPage("刷新");
        // A local source just restarts; otherwise a usable network resumes or reloads, and without
        // one the failure text is shown as a toast.
        if (isDownloaded || isCached) {
            startPlayback();
        } else if (checkNetwork()) {
            resumePlay();
        } else {
            ToastHelper.showDefaultToast(VideoPlayActivity.this, tv_video_player_failed.getText().toString());
        }
    }

    @OnClick(2131493121)
    void turnToDownload() {
        // Acts only when the failure text contains the marker substring; it posts an
        // EmptyPlaceholderHelper event and leaves the page.
        if (tv_video_player_failed.getText().toString().contains("离线")) {
            EventBus.getDefault().post(new EmptyPlaceholderHelper());
            finish();
        }
    }

    @OnClick(2131493132)
    void doUnLock() {
        // A short click only reports the attempt; leaving lock mode needs the long press.
        statistics.reportEvent("baby_lock", "点击长按解锁按钮");
    }

    @OnLongClick(2131493132)
    boolean doLongUnLock() {
        statistics.reportEvent("baby_lock", "长按解锁成功");
        // isLocked is cleared before the lock message so the handler hides the icon, then the
        // player shrinks back to the small layout.
        isLocked = false;
        messageHandler.sendEmptyMessage(lockMessage);
        doScaleAnimation(1.0F, 0.69F, 1.0F, 0.69F, 0.14F, 0.75F, 400, textureView, 1);
        // Returning false leaves the long press unconsumed, so the click handler can still run
        // when the finger lifts.
        return false;
    }

    private void showScreenPopup() {

        if (screenPopup == null) {
            screenConfig = new PopupConfig(this, R.layout.video_view_video_player_screen, screenWidth, screenHeight, false, false, getWindow());
            screenLocation = new PopupLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            screenListener = new PopupController.PopupListener() {
                @Override
                public void onPopupDismiss(PopupWindow popupWindow) {

                }
            };
        }

        VideoDetailBean video = currentVideo();
        if (video != null) {
            // A popup is obtained and named only when a video is selected; its dismiss listener
            // does nothing, so playback keeps its state.
            screenPopup = controllerManager.obtainPlayingPopup(screenConfig, screenLocation, screenListener);
            ((PlayingPopup) screenPopup).showEpisodeName(playPosition, video.getVideoName());
        }
    }

    private void showWatchTimerPopup() {
        if (watchTimePopup == null) {
            watchConfig = new PopupConfig(this, R.layout.video_view_video_player_watch_time, screenWidth, screenHeight, false, false, getWindow());
            watchLocation = new PopupLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            watchCallback = new WatchTimePopup.WatchTimeCallback() {
                @Override
                public void onBack() {
                    finish();
                }

                @Override
                public void onUnlocked() {
                    // Unlocking clears the watch timer in memory and through VideoSettingHelper
                    // before playback resumes.
                    videoSetting.setWatchTimer(0);
                    VideoSettingHelper.updateVideoSetting("watchTimer", 0);
                    resumePlay();
                }
            };
        }
        watchTimePopup = controllerManager.obtainWatchTimePopup(watchConfig, watchLocation, watchCallback);
    }

    private void showSleepPopup(final int mode) {
        if (sleepPopup == null) {
            sleepConfig = new PopupConfig(this, R.layout.video_view_video_player_sleep_time, screenWidth, screenHeight, false, false, getWindow());
            sleepLocation = new PopupLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            sleepCallback = new SleepTimePopup.SleepCallback() {
                @Override
                public void onBack() {
                    finish();
                }

                @Override
                public void onUnlocked() {
                    // Unlocking sets the single-unlock flag in memory and through
                    // VideoSettingHelper before playback resumes.
                    videoSetting.setCanSleepOnSingleUnLock(true);
                    VideoSettingHelper.updateVideoSetting("canSleepOnSingleUnLock", true);
                    resumePlay();
                }
            };
        }
        sleepPopup = controllerManager.obtainSleepTimePopup(sleepConfig, sleepLocation, mode, sleepCallback);
    }

    private void showMorePopup() {
        // The popup sits 220 dp from the right and 12 dp from the top, or 270 dp from the right on
        // wide screens.
        int morePopWidth = DensityUtil.dp2px(this, 220);
        int morePopHeight = DensityUtil.dp2px(this, 12);
        if (ScreenUtils.isWideScreen(this)) {
            morePopWidth = DensityUtil.dp2px(this, 270);
        }
        if (morePopup == null) {
            moreConfig = new PopupConfig(this, R.layout.video_view_video_player_more, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, true, getWindow());
            moreLocation = new PopupLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, morePopWidth, morePopHeight);
            moreListener = new PlayerScreenPopup.PlayerControlListener() {
                @Override
                public void onPopupDismiss(PopupWindow popupWindow) {

                }

                @Override
                public void onControlAction(PlayerScreenPopup.PlayerControlListener.ControlAction action) {
                    // SCREEN, DOWNLOAD and LOCK each go through the same gates as their own entry
                    // points; other actions do nothing.
                    switch (action) {
                        case SCREEN:
                            openBedtimePlay();
                            break;
                        case DOWNLOAD:
                            openDownloadPopup();
                            break;
                        case LOCK:
                            lockScreen();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        morePopup = controllerManager.obtainPlayerScreenPopup(moreConfig, moreLocation, moreListener);
    }

    private void showAlbumIntroductionPopup() {
        if (albumIntroPopup == null) {
            // Three quarters of the screen width, 1440 px on a 1920 px screen, and the full
            // height.
            albumIntroConfig = new PopupConfig(this, R.layout.video_view_video_player_album_introduction, screenWidth * 3 / 4, screenHeight, true, true, getWindow());
            albumIntroLocation = new PopupLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            albumIntroListener = new PopupController.PopupListener() {
                @Override
                public void onPopupDismiss(PopupWindow popupWindow) {
                    startPlayback();
                }
            };
        }
        albumIntroPopup = controllerManager.obtainAlbumIntroPopup(albumIntroConfig, albumIntroLocation, albumName, albumDetail, albumIntroListener);
    }

    private void showDownloadPopup() {
        if (downloadPopup == null) {
            downloadConfig = new PopupConfig(this, R.layout.video_view_video_player_album_download, screenWidth * 3 / 4, screenHeight, true, true, getWindow());
            downloadLocation = new PopupLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            downloadListener = new PopupController.PopupListener() {
                @Override
                public void onPopupDismiss(PopupWindow popupWindow) {
                    startPlayback();
                }
            };
        }
        // The popup gets the shared videoList instance, so later in-place refills show in it too.
        downloadPopup = controllerManager.obtainDownloadPopup(downloadConfig, downloadLocation, videoList, downloadListener);
    }

    /**
     * Delay from the banner1 ad entry; -1 means no such entry, and no ad is shown.
     */
    private int adDelay = -1;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hideMessage:
                    rl_video_player_top.setVisibility(View.GONE);
                    rl_video_player.setVisibility(View.GONE);
                    rl_video_list.setVisibility(View.GONE);
                    break;
                case showMessage:
                    rl_video_player_top.setVisibility(View.VISIBLE);
                    rl_video_player.setVisibility(View.VISIBLE);
                    rl_video_list.setVisibility(View.VISIBLE);
                    break;
                case lockMessage:
                    // A delayed blink can arrive after the activity is gone, so it is dropped
                    // then.
                    if (ActivityUtils.isDestroyed(VideoPlayActivity.this)) {
                        return;
                    }
                    // While locked, a message shows the icon if hidden and schedules another one
                    // two seconds later, which hides it again; a message while the icon shows
                    // hides it at once.
                    if (isLocked) {
                        if (iv_video_player_long_lock.getVisibility() == View.VISIBLE) {
                            iv_video_player_long_lock.setVisibility(View.GONE);
                        } else {
                            iv_video_player_long_lock.setVisibility(View.VISIBLE);
                            messageHandler.sendEmptyMessageDelayed(lockMessage, 2000);
                        }
                    } else {
                        iv_video_player_long_lock.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void updateAd() {
        //广告展示
        if (!isAdShowing()) {
            // The ad shows once the saved counter has reached adDelay. The counter rises by one
            // per tick but not past adDelay: with adDelay 30, ticks raise it from 29 to 30, and 31
            // is never stored.
            if (adDelay >= 0 && adDelay <= videoSetting.getPlayTotalTime()) {
                showAd();
            }
            int tmpPlayTotalTime = videoSetting.getPlayTotalTime() + 1;
            if (tmpPlayTotalTime <= adDelay) {
                LogUtil.d("test", "getAdRequest=" + adDelay + "_" + tmpPlayTotalTime);
                videoSetting.setPlayTotalTime(tmpPlayTotalTime);
            }
        }

    }

    private void showAd() {
        // The ad is shown only on WiFi; the counter is then stored at adDelay.
        if ("1".equals(NetworkUtils.getNetworkType())) {
            VideoSettingHelper.updateVideoSetting("playTotalTime", adDelay);

            int adWidth = DensityUtil.dp2px(this, 320);
            //适配机型宽度
            if (ScreenUtils.isWideScreen(this)) {
                adWidth = DensityUtil.dp2px(this, 290);
            }
            // Height is three twentieths of the width: 320 dp at a density of 3 gives 960 px by
            // 144 px.
            int adHeight = adWidth * 3 / 20;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adWidth, adHeight);
            params.leftMargin = DensityUtil.dp2px(this, 76);
            fl_ad_container.setLayoutParams(params);

            fl_ad_container.setVisibility(View.VISIBLE);
            // The container is sized and made visible before routing, and isAdShowing then keeps
            // updateAd from requesting again.
            adRouter.route("banner1", "4", null, 1, fl_ad_container
                    , null, null, adWidth, adHeight);
        }

    }
}
