/*
 * Fetches the column list through ColumnModel with platform type 2 and reports to the view; unlike
 * the other presenters here, it adds no delay before showing results.
 */
package com.ralbetec.babybus.android.recommend.presenter

import com.ralbetec.babybus.android.recommend.bean.ColumnBean
import com.ralbetec.babybus.android.recommend.contract.ColumnContract
import com.ralbetec.babybus.android.recommend.model.ColumnModel
import com.ralbetec.babybus.core.mvp.BasePresenterImpl
import com.ralbetec.babybus.core.network.ApiError
import com.ralbetec.babybus.core.network.ApiObserver
import com.ralbetec.babybus.core.network.ApiResult

class ColumnPresenterImpl: BasePresenterImpl<ColumnContract.ColumnView>(), ColumnContract.ColumnPresenter {
    private val model = ColumnModel()

    /**
     * showLoading decides both whether the indicator is shown now and whether the callbacks hide
     * it, so a call with false never touches the indicator.
     */
    override fun loadColumns(showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        subscribe(model.fetchColumns(2),
                object : ApiObserver<List<ColumnBean>>() {
                    override fun onSuccess(baseResponse: ApiResult<List<ColumnBean>>) {
                        if (showLoading) {
                            view.hideLoading()
                        }
                        view.showColumns(baseResponse.data)
                    }

                    // Here the indicator is hidden before the error is shown, the reverse of the
                    // album presenter.
                    override fun onFailure(msg: ApiError) {
                        if (showLoading) {
                            view.hideLoadingOnError()
                        }
                        view.showError(msg)
                    }

                    override fun onFinish() {

                    }
                })
    }
}
