/*
 * Loads a page of albums for a column through AlbumModel with a fixed platform type of 2. It
 * drives the view's loading, result and error callbacks from an ApiObserver handed to the base
 * subscribe.
 */
package com.ralbetec.babybus.android.recommend.presenter

import com.ralbetec.babybus.android.recommend.bean.AlbumBean
import com.ralbetec.babybus.android.recommend.contract.AlbumContract
import com.ralbetec.babybus.android.recommend.model.AlbumModel
import com.ralbetec.babybus.core.mvp.BasePresenterImpl
import com.ralbetec.babybus.core.network.ApiError
import com.ralbetec.babybus.core.network.ApiObserver
import com.ralbetec.babybus.core.network.ApiResult
import java.util.concurrent.TimeUnit

class AlbumPresenterImpl: BasePresenterImpl<AlbumContract.AlbumView>(), AlbumContract.AlbumPresenter {
    private val model = AlbumModel()

    override fun loadAlbums(columnId: Int, pageIndex: Int, pageSize: Int, showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        // With showLoading set, a successful result is held back 1200 ms, which keeps the
        // indicator on screen at least that long; RxJava's delay does not hold back errors by
        // default, so failures arrive at once.
        subscribe(model.fetchAlbums(columnId, 2, pageIndex, pageSize).delay(if (showLoading) 1200 else 0, TimeUnit.MILLISECONDS),
                object : ApiObserver<List<AlbumBean>>() {
                    override fun onSuccess(baseResponse: ApiResult<List<AlbumBean>>) {
                        if (showLoading) {
                            view.hideLoading()
                        }
                        view.showAlbums(baseResponse.data)
                    }

                    // Shows the error before hiding the indicator; with showLoading false, only
                    // the error is shown.
                    override fun onFailure(msg: ApiError) {
                        view.showError(msg)
                        if (showLoading) {
                            view.hideLoadingOnError()
                        }
                    }

                    override fun onFinish() {

                    }
                })
    }
}
