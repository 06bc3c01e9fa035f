/*
 * Pairs the recommend page's view and presenter: the presenter takes only a loading flag, and the
 * view receives an already flattened item list.
 */
package com.ralbetec.babybus.android.recommend.contract

import com.ralbetec.babybus.android.recommend.bean.RecommendBean
import com.ralbetec.babybus.core.mvp.BasePresenter
import com.ralbetec.babybus.core.mvp.BaseView

class RecommendContract {
    interface RecommendView: BaseView {
        fun showRecommend(recommends: List<RecommendBean>)
    }

    interface RecommendPresenter: BasePresenter<RecommendView> {
        fun loadRecommend(showLoading: Boolean)
    }
}
