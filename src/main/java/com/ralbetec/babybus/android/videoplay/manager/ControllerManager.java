/*
 * Holds at most one instance of each of the six player popups. Each is created lazily through
 * ControllerFactory the first time it is asked for, and is shown at the given location on every
 * request. Every created popup is also recorded in a list so releaseControllers can dismiss all of
 * them together. Setup arguments such as config, listener, content and callback are used only on
 * the first request for a type. Later requests reuse the cached popup and only reposition it,
 * except that the sleep popup also takes a new sleep mode each time.
 */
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
    private ControllerFactory factory = new ControllerFactory();
    /**
     * Gains one entry when a popup type is first created and is never cleared, so it holds at most
     * six entries.
     */
    private List<PopupController> controllers = new ArrayList<>();

    private PlayerScreenPopup playerScreenPopup;
    private DownloadPopup downloadPopup;
    private AlbumIntroPopup albumIntroPopup;
    private PlayingPopup playingPopup;
    private SleepTimePopup sleepTimePopup;
    private WatchTimePopup watchTimePopup;


    /**
     * On a repeat call, config and listener are ignored and the first listener stays in place.
     */
    public PlayerScreenPopup obtainPlayerScreenPopup(PopupConfig config, PopupLocation location, PopupController.PopupListener listener) {
        if (playerScreenPopup == null) {
            playerScreenPopup = factory.createPlayerScreenPopup(config);
            controllers.add(playerScreenPopup);
            playerScreenPopup.setListener(listener);
        }
        playerScreenPopup.showAt(location);
        return playerScreenPopup;
    }

    /**
     * localList is read only when the popup is first created; lists passed on later calls are not
     * applied.
     */
    public DownloadPopup obtainDownloadPopup(PopupConfig config, PopupLocation location, List<VideoDetailBean> localList, PopupController.PopupListener listener) {
        if (downloadPopup == null) {
            downloadPopup = factory.createDownloadPopup(config, localList);
            controllers.add(downloadPopup);
            downloadPopup.setListener(listener);
        }
        downloadPopup.showAt(location);
        return downloadPopup;
    }

    /**
     * title and detail from later calls are dropped; the popup keeps those of the first call.
     */
    public AlbumIntroPopup obtainAlbumIntroPopup(PopupConfig config, PopupLocation location,
                                                  String title, VideoAlbumDetailBean detail, PopupController.PopupListener listener) {
        if (albumIntroPopup == null) {
            albumIntroPopup = factory.createAlbumIntroPopup(config, title, detail);
            controllers.add(albumIntroPopup);
            albumIntroPopup.setListener(listener);
        }
        albumIntroPopup.showAt(location);
        return albumIntroPopup;
    }

    public PlayingPopup obtainPlayingPopup(PopupConfig config, PopupLocation location, PopupController.PopupListener listener) {
        if (playingPopup == null) {
            playingPopup = factory.createPlayingPopup(config);
            controllers.add(playingPopup);
            playingPopup.setListener(listener);
        }
        playingPopup.showAt(location);
        return playingPopup;
    }

    public SleepTimePopup obtainSleepTimePopup(PopupConfig config, PopupLocation location, int sleepMode, SleepTimePopup.SleepCallback callback) {
        if (sleepTimePopup == null) {
            sleepTimePopup = factory.createSleepTimePopup(config);
            controllers.add(sleepTimePopup);
            sleepTimePopup.setCallback(callback);
        }
        // The sleep mode is applied on every call, and before showAt, so the popup opens with the
        // latest mode even when it is reused.
        sleepTimePopup.setSleepMode(sleepMode);
        sleepTimePopup.showAt(location);
        return sleepTimePopup;
    }

    public WatchTimePopup obtainWatchTimePopup(PopupConfig config, PopupLocation location, WatchTimePopup.WatchTimeCallback callback) {
        if (watchTimePopup == null) {
            watchTimePopup = factory.createWatchTimePopup(config);
            controllers.add(watchTimePopup);
            watchTimePopup.setCallback(callback);
        }
        watchTimePopup.showAt(location);
        return watchTimePopup;
    }

    /**
     * 释放Popup
     */
    public void releaseControllers() {
        // Dismisses each popup but keeps the fields and the list, so a later obtain call shows the
        // same instance again rather than building a new one.
        for (PopupController controller : controllers) {
            if (controller != null) {
                controller.dismiss();
            }
        }
    }
}
