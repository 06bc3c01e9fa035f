/*
 * Defines the MVP pair for the album detail screen: the view asks the presenter for a detail by
 * column, topic and device size. It gets back either the loaded bean or a bare error signal.
 */
package com.ralbetec.babybus.android.videoplay.album;

import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.mvp.BaseView;

/**
 * description: 专辑详情
 */
public class AlbumDetailContract {

    public interface Presenter extends BasePresenter<View> {
        void requestDetail(int columnId, int topicId, int deviceH, int deviceW);
    }

    public interface View extends BaseView {
        void onDetailLoaded(VideoAlbumDetailBean detail);

        void onDetailError();
    }
}
