/*
 * Pairs the album screen's view and presenter: the presenter loads one page of a column's albums
 * and hands the result to the view.
 */
package com.ralbetec.babybus.android.recommend.contract

import com.ralbetec.babybus.android.recommend.bean.AlbumBean
import com.ralbetec.babybus.core.mvp.BasePresenter
import com.ralbetec.babybus.core.mvp.BaseView

class AlbumContract {
    interface AlbumView: BaseView {
        /**
         * Accepts null, because the presenter forwards the response data as it arrives.
         */
        fun showAlbums(albums: List<AlbumBean>?)
    }

    interface AlbumPresenter: BasePresenter<AlbumView> {
        /**
         * 加载专辑信息
         * @param columnId 专题ID
         * @param pageIndex 页码
         * @param pageSize 每页数量
         */
        fun loadAlbums(columnId: Int, pageIndex: Int, pageSize: Int, showLoading: Boolean)
    }
}
