/*
 * Base fragment for column pages: initViews pulls a ColumnBean out of the fragment arguments,
 * falls back to an empty one, and then hands off to the subclass hook initView. Subclasses open
 * the video player through the openVideoPlay overloads, which pack ids into a Bundle and navigate
 * to the "/videoplay/main" route. They look up child views through findCachedView, whose cache is
 * emptied in onDestroyView so a recreated view tree is searched afresh.
 */
package com.ralbetec.babybus.android.recommend.base

import android.os.Bundle
import android.view.View
import com.ralbetec.babybus.android.recommend.bean.ColumnBean
import com.ralbetec.babybus.core.mvp.BasePresenter
import com.ralbetec.babybus.core.mvp.BaseView
import com.ralbetec.babybus.core.service.BaseFragment
import com.ralbetec.babybus.core.service.AppRouter
import java.util.HashMap

/**
 * 基类fragment,用来供后面新建的扩展
 */
abstract class BaseColumnFragment : BaseFragment<BasePresenter<BaseView>, BaseView>() {

    /**
     * 列表头信息
     */
    var columnBean: ColumnBean? = null
        private set
    /**
     * Lazily created map from view id to the view found under the fragment root; a null entry is
     * looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        //我整体的数据
        val args = arguments
        if (args != null) {
            // A parse failure is swallowed and replaced by an empty ColumnBean, so the screen
            // still opens.
            columnBean = try {
                args.getParcelable("column-bean")
            } catch (e: Exception) {
                ColumnBean()
            }

        }
        // Covers missing arguments and a missing "column-bean" key, so columnBean is non-null by
        // the time initView runs.
        if (columnBean == null) {
            columnBean = ColumnBean()
        }
        initView(view, savedInstanceState)
    }

    /**
     * 子类通过该方法获取view.
     * @param view         view
     * @param bundle 数据
     */
    protected abstract fun initView(view: View, bundle: Bundle?)

    /**
     * 跳转到视频播放.
     * @param albumId   专辑id
     * @param videoId   视频id
     * @param index     当前点击的位置
     * @param page      页面
     * @param tag       模块
     */
    protected fun openVideoPlay(albumId: Int, videoId: Int, index: Int, page: String, tag: String) {
        val bundle = Bundle()
        bundle.putInt("column_id", albumId)
        bundle.putInt("topic_id", videoId)
        // The player gets a zero-based position, so a click index of 3 is sent as 2.
        bundle.putInt("pos", index - 1)
        bundle.putString("page", page)
        bundle.putString("tag", tag)
        AppRouter.getInstance().build("/videoplay/main").with(bundle).navigation()
    }

    /**
     * 跳转到视频播放
     * @param albumId  专辑id
     * @param videoId  视频id
     * @param tag      页面
     */
    protected fun openVideoPlay(albumId: Int, videoId: Int, tag: String) {
        val bundle = Bundle()
        bundle.putInt("topic_id", videoId)
        bundle.putInt("column_id", albumId)
        // This overload sends tag under the "page" key and puts no "pos" or "tag" entry in the
        // bundle.
        bundle.putString("page", tag)
        AppRouter.getInstance().build("/videoplay/main").with(bundle).navigation()
    }

    /**
     * 跳转到视频播放
     * @param albumId   专辑id
     * @param videoId   视频id
     * @param index     当前点击的位置
     * @param tag       模块
     */
    protected fun openVideoPlay(albumId: Int, videoId: Int, index: Int, tag: String) {
        val bundle = Bundle()
        bundle.putInt("column_id", albumId)
        bundle.putInt("topic_id", videoId)
        bundle.putInt("pos", index - 1)
        bundle.putString("tag", tag)
        AppRouter.getInstance().build("/videoplay/main").with(bundle).navigation()
    }

    /**
     * 按id查找根view下的子view,并缓存结果.
     */
    open fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
        // Only a miss queries the hierarchy; while the fragment has no root view the method
        // returns null and stores nothing.
        if (view == null) {
            val parent = this.view
            if (parent != null) {
                view = parent.findViewById(resId)
                viewCache!![resId] = view
            }
        }
        return view
    }

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
