package com.ralbetec.babybus.android.videoplay.manager;

import com.ralbetec.babybus.android.videoplay.model.PopupConfig;
import com.ralbetec.babybus.android.videoplay.model.PopupLocation;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.android.videoplay.factory.ControllerFactory;
import com.ralbetec.babybus.android.videoplay.listener.PopupController;
import com.ralbetec.babybus.android.videoplay.popup.AlbumIntroPopup;
import com.ralbetec.babybus.android.videoplay.popup.DownloadPopup;
import com.ralbetec.babybus.android.videoplay.popup.PlayerScreenPopup;
import com.ralbetec.babybus.android.videoplay.popup.PlayingPopup;
import com.ralbetec.babybus.android.videoplay.popup.SleepTimePopup;
import com.ralbetec.babybus.android.videoplay.popup.WatchTimePopup;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description: control层追加逻辑
 */
public class ControllerManager {
    /**
     * Every popup created here is added to controllers exactly once, which lets releaseControllers
     * dismiss them all.
     */
    private ControllerFactory factory = new ControllerFactory();
    private List<PopupController> controllers = new ArrayList<>();

    private PlayerScreenPopup playController;
    private DownloadPopup listController;
    private AlbumIntroPopup detailController;
    private PlayingPopup watchController;
    private SleepTimePopup sleepController;
    private WatchTimePopup timerController;


    /**
     * The popup is created only on the first call. Later calls ignore config and listener but show
     * the cached popup at the new location.
     */
    public PlayerScreenPopup obtainPlayController(PopupConfig config, PopupLocation location, PopupController.PopupListener listener) {
        if (playController == null) {
            playController = factory.createPlayController(config);
            controllers.add(playController);
            playController.setListener(listener);
        }
        playController.showAt(location);
        return playController;
    }

    /**
     * localList reaches the popup only when it is first created. Lists passed on later calls are
     * not handed on from here.
     */
    public DownloadPopup obtainListController(PopupConfig config, PopupLocation location, List<VideoDetailBean> localList, PopupController.PopupListener listener) {
        if (listController == null) {
            listController = factory.createListController(config, localList);
            controllers.add(listController);
            listController.setListener(listener);
        }
        listController.showAt(location);
        return listController;
    }

    /**
     * title and detail are passed only on first creation. Later calls with another album do not
     * send the new content from this method.
     */
    public AlbumIntroPopup obtainDetailController(PopupConfig config, PopupLocation location,
                                                  String title, VideoAlbumDetailBean detail, PopupController.PopupListener listener) {
        if (detailController == null) {
            detailController = factory.createDetailController(config, title, detail);
            controllers.add(detailController);
            detailController.setListener(listener);
        }
        detailController.showAt(location);
        return detailController;
    }

    public PlayingPopup obtainWatchController(PopupConfig config, PopupLocation location, PopupController.PopupListener listener) {
        if (watchController == null) {
            watchController = factory.createWatchController(config);
            controllers.add(watchController);
            watchController.setListener(listener);
        }
        watchController.showAt(location);
        return watchController;
    }

    /**
     * The callback is set only once, at creation.
     */
    public SleepTimePopup obtainSleepController(PopupConfig config, PopupLocation location, int sleepTime, SleepTimePopup.SleepCallback callback) {
        if (sleepController == null) {
            sleepController = factory.createSleepController(config);
            controllers.add(sleepController);
            sleepController.setCallback(callback);
        }
        // The sleep mode is applied on every call, before the popup is shown.
        sleepController.setSleepMode(sleepTime);
        sleepController.showAt(location);
        return sleepController;
    }

    public WatchTimePopup obtainTimerController(PopupConfig config, PopupLocation location, WatchTimePopup.WatchTimeCallback callback) {
        if (timerController == null) {
            timerController = factory.createTimerController(config);
            controllers.add(timerController);
            timerController.setCallback(callback);
        }
        timerController.showAt(location);
        return timerController;
    }

    /**
     * 释放Popup
     */
    public void releaseControllers() {
        // This only dismisses. The list and fields keep their references, so later obtain calls
        // reuse these same popups instead of creating new ones.
        for (PopupController controller : controllers) {
            if (controller != null) {
                controller.dismiss();
            }
        }
    }
}
