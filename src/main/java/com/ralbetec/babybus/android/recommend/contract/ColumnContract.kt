/*
 * Pairs the column list screen's view and presenter: the presenter fetches the column list and
 * passes it to the view, which takes a non-null list.
 */
package com.ralbetec.babybus.android.recommend.contract

import com.ralbetec.babybus.android.recommend.bean.ColumnBean
import com.ralbetec.babybus.core.mvp.BasePresenter
import com.ralbetec.babybus.core.mvp.BaseView

class ColumnContract {
    interface ColumnView: BaseView {
        fun showColumns(columns: List<ColumnBean>)
    }

    interface ColumnPresenter: BasePresenter<ColumnView> {
        /**
         * 加载专题列表
         */
        fun loadColumns(showLoading: Boolean)
    }
}
