/*
 * Does the startup work behind the splash screen: it fixes the video settings, then starts the
 * download manager and the first content fetches on a background thread and requests the download
 * policy from the network. The download manager reports its stored tasks to downloadListener,
 * which keeps only the tasks whose saved file still exists and hands those back to the downloader.
 * initSplash does not wait for any of this, so the splash goes on while the work runs.
 */
package com.ralbetec.babybus.android.chantrecommend.splash;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.core.Downloader;
import com.ralbetec.babybus.android.download.core.state.DownloadState;
import com.ralbetec.babybus.android.recommend.model.ColumnModel;
import com.ralbetec.babybus.android.recommend.model.RecommendModel;
import com.ralbetec.babybus.android.videoplay.album.PlayPolicyApi;
import com.ralbetec.babybus.android.videoplay.cache.CacheManager;
import com.ralbetec.babybus.core.mvp.BasePresenterImpl;
import com.ralbetec.babybus.core.mvp.BaseView;
import com.ralbetec.babybus.core.network.ApiError;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResult;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;
import com.ralbetec.babybus.core.service.video.VideoDownloadPolicyBean;
import com.ralbetec.babybus.core.service.video.VideoDownloadPolicyHelper;
import com.ralbetec.babybus.core.service.video.VideoPlayLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 启动页Presenter
 */
public class SplashPresenter extends BasePresenterImpl<BaseView> implements SplashContract.Presenter
{   private DownloadManager.OnDownloadListener downloadListener = new DownloadManager.OnDownloadListener()
    {   @Override
        public void onTasksLoaded(Downloader downloader, List<DownloadInfo> taskList, List<DownloadInfo> filterList)
        {   if(taskList == null)
            {   taskList = new ArrayList<>();
            } else
            {   try
                {   Iterator<DownloadInfo> it = taskList.iterator();
                    // A null list only becomes an empty list and nothing is handed back; here the
                    // iterator's remove is used because the list is edited while being walked, and
                    // each task whose file is gone is also dropped from the downloader.
                    while (it.hasNext())
                    {   DownloadInfo info = it.next();
                        File completed    = new File(info.getFileSavePath());
                        if (!completed.exists())
                        {   downloader.removeTask(info);
                            it.remove();
                        }
                    }
                    // Only tasks with an existing file are added back; an exception anywhere above
                    // is printed and skips this call, so no tasks are added in that case.
                    downloader.addTasks(taskList);
                } catch (Exception exp)
                {   exp.printStackTrace();
                }
            }
        }

        @Override
        public void onTaskUpdated(DownloadInfo taskInfo)
        {
        }

        @Override
        public void onTaskStateChanged(DownloadInfo taskInfo, DownloadState state, String exception)
        {
        }
    };

    /**
     * Source of the play policy request made in initSplash.
     */
    private PlayPolicyApi videoPolicyRepository = new PlayPolicyApi();


    @Override
    public void initSplash()
    {   initSettings();
        // The returned instance is not used; the call only obtains the singleton at startup.
        CacheManager.getInstance();
        // This source never emits; all its work runs inside subscribeActual, which subscribeOn
        // moves to a new thread, so database setup and network fetches stay off the main thread.
        Observable<Object> downloadAction = new Observable<Object>()
        {   @Override
            protected void subscribeActual(Observer<? super Object> observer)
            {   DownloadManager.Builder.create()
                        .dbName("video.db")
                        .dbVersion(9)
                        .savePath(VideoPlayLauncher.getDownloadPath())
                        .taskLimits(3, 0)
                        .listener(downloadListener)
                        .init();
                // The column and recommend fetches run one after the other on the same background
                // thread, after the download manager is initialised.
                ColumnModel colModel = new ColumnModel();
                colModel.fetchColumns(2);
                RecommendModel recModel = new RecommendModel();
                recModel.fetchRecommend(2);
            }
        };
        // subscribe() passes no callbacks, and since no item is emitted the main-thread observeOn
        // has nothing to deliver.
        downloadAction
                    .subscribeOn(Schedulers.newThread())
                    .unsubscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
         //获取视频的下载策略 进行保存
        videoPolicyRepository.getPlayPolicy()
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new ApiObserver<VideoDownloadPolicyBean>()
                {   @Override
                    public void onFinish()
                    {
                    }

                    // observeOn a new thread means the policy is saved off the main thread.
                    @Override
                    public void onSuccess(ApiResult<VideoDownloadPolicyBean> apiResult)
                    {   VideoDownloadPolicyHelper.saveDownloadPolicy(apiResult.data);
                    }

                    // A failed request saves nothing.
                    @Override
                    public void onFailure(ApiError error)
                    {
                    }
                });
    }

    /**
     * When no settings are stored, saves a first set of values that includes the time pairs
     * 23:00/05:00 and 13:00/14:00 and 30*60*1000 = 1,800,000 ms; when settings already exist, only
     * the four keys below change.
     */
    private void initSettings()
    {   if(VideoSettingHelper.getVideoSetting() == null)
        {   VideoSettingBean settingBean = new VideoSettingBean(true,false,false,"23:00","05:00",false, "13:00","14:00",30*60*1000,0,false,false,0);
            VideoSettingHelper.saveVideoSetting(settingBean);
        } else
        {   VideoSettingHelper.updateVideoSetting("canSleepOnSingleUnLock", false);
            VideoSettingHelper.updateVideoSetting("can4GForPlay", false);
            VideoSettingHelper.updateVideoSetting("can4GForDownload", false);
            VideoSettingHelper.updateVideoSetting("watchTimer", 0);
        }
    }
}
