/*
 * Builds each of the six video-player popups from a PopupConfig plus whatever content that popup
 * needs. Every method returns a new instance. ControllerManager calls these methods only while its
 * cached popup of that type is still null, so each type is normally built once per manager.
 */
package com.ralbetec.babybus.android.videoplay.factory;

import com.ralbetec.babybus.android.videoplay.model.PopupConfig;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.android.videoplay.popup.AlbumIntroPopup;
import com.ralbetec.babybus.android.videoplay.popup.DownloadPopup;
import com.ralbetec.babybus.android.videoplay.popup.PlayerScreenPopup;
import com.ralbetec.babybus.android.videoplay.popup.PlayingPopup;
import com.ralbetec.babybus.android.videoplay.popup.SleepTimePopup;
import com.ralbetec.babybus.android.videoplay.popup.WatchTimePopup;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;

import java.util.List;

/**
 * description: 弹窗工厂
 */
public class ControllerFactory {

    public PlayerScreenPopup createPlayerScreenPopup(PopupConfig config) {
        return new PlayerScreenPopup(config);
    }

    /**
     * localList is handed to the popup constructor as the same reference; this method makes no
     * copy of it.
     */
    public DownloadPopup createDownloadPopup(PopupConfig config, List<VideoDetailBean> localList) {
        return new DownloadPopup(config, localList);
    }

    /**
     * title and detail are supplied only at construction; the factory offers no way to change them
     * afterwards.
     */
    public AlbumIntroPopup createAlbumIntroPopup(PopupConfig config, String title, VideoAlbumDetailBean detail) {
        return new AlbumIntroPopup(config, title, detail);
    }

    public PlayingPopup createPlayingPopup(PopupConfig config) {
        return new PlayingPopup(config);
    }

    public WatchTimePopup createWatchTimePopup(PopupConfig config) {
        return new WatchTimePopup(config);
    }

    public SleepTimePopup createSleepTimePopup(PopupConfig config) {
        return new SleepTimePopup(config);
    }
}
