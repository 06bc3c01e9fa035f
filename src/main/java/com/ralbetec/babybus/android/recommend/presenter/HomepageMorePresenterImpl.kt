/*
 * Loads the media of one topic through HomepageMoreModel with platform type 2. It delays a success
 * by 1200 ms only when a loading indicator is shown, and passes the single response object to the
 * view.
 */
package com.ralbetec.babybus.android.recommend.presenter

import com.ralbetec.babybus.android.recommend.bean.HomepageMoreServiceBean
import com.ralbetec.babybus.android.recommend.contract.HomepageMoreContract
import com.ralbetec.babybus.android.recommend.model.HomepageMoreModel
import com.ralbetec.babybus.core.mvp.BasePresenterImpl
import com.ralbetec.babybus.core.network.ApiError
import com.ralbetec.babybus.core.network.ApiObserver
import com.ralbetec.babybus.core.network.ApiResult
import java.util.concurrent.TimeUnit

class HomepageMorePresenterImpl: BasePresenterImpl<HomepageMoreContract.HomepageMoreView>(), HomepageMoreContract.HomepageMorePresenter {
    private val model = HomepageMoreModel()

    override fun loadHomepageMore(topicId: Int, showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }

        // Passing 0 when showLoading is false leaves the timing unchanged; errors are not delayed
        // either way, since delay by default does not delay errors.
        subscribe(model.fetchHomepageMore(2, topicId).delay(if (showLoading) 1200 else 0, TimeUnit.MILLISECONDS),
                object : ApiObserver<HomepageMoreServiceBean>(){
                    override fun onSuccess(baseResponse: ApiResult<HomepageMoreServiceBean>) {
                        if (showLoading) {
                            view.hideLoading()
                        }
                        view.showHomepageMore(baseResponse.data)
                    }

                    // On failure the error goes to the view first, then the indicator is hidden if
                    // it was shown.
                    override fun onFailure(err: ApiError) {
                        view.showError(err)

                        if (showLoading) {
                            view.hideLoadingOnError()
                        }
                    }

                    override fun onFinish() {

                    }
                })
    }
}
