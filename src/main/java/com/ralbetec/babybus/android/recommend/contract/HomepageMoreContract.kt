/*
 * Pairs the view and presenter for a topic's media page: the presenter loads the media of one
 * topic by its ID, and the view receives the single response object.
 */
package com.ralbetec.babybus.android.recommend.contract

import com.ralbetec.babybus.android.recommend.bean.HomepageMoreServiceBean
import com.ralbetec.babybus.core.mvp.BasePresenter
import com.ralbetec.babybus.core.mvp.BaseView

class HomepageMoreContract {
    interface HomepageMoreView: BaseView {
        fun showHomepageMore(data: HomepageMoreServiceBean)
    }

    interface HomepageMorePresenter: BasePresenter<HomepageMoreView> {
        /**
         * 加载主题下的媒体列表
         * @param topicId 主题ID
         * @param showLoading 是否显示加载中
         */
        fun loadHomepageMore(topicId: Int, showLoading: Boolean)
    }
}
