/*
 * Turns a detail request into a call on AlbumDetailApi and subscribes to it through the base
 * presenter. It forwards the outcome to the attached view: the data on success, a no-argument
 * error on failure.
 */
package com.ralbetec.babybus.android.videoplay.album;

import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.core.mvp.BasePresenterImpl;
import com.ralbetec.babybus.core.network.ApiError;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResult;

/**
 * description: 专辑详情页
 */
public class AlbumDetailPresenter extends BasePresenterImpl<AlbumDetailContract.View> implements AlbumDetailContract.Presenter {
    private AlbumDetailApi api;

    public AlbumDetailPresenter() {
        api = new AlbumDetailApi();
    }

    @Override
    public void requestDetail(int columnId, int topicId, int deviceH, int deviceW) {
        // subscribe and the view field come from BasePresenterImpl, and view is dereferenced in
        // both callbacks, so a view must be attached when the response arrives.
        subscribe(api.getAlbumDetail(columnId, topicId, deviceH, deviceW),
                new ApiObserver<VideoAlbumDetailBean>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(ApiResult<VideoAlbumDetailBean> result) {
                        // Only result.data reaches the view; any other fields of ApiResult are
                        // dropped here.
                        view.onDetailLoaded(result.data);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // The ApiError is not passed on, so the view gets the same signal for
                        // every kind of failure.
                        view.onDetailError();
                    }
                });
    }

}
