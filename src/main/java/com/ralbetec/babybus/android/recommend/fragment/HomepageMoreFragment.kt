/*
 * Shows the media list of one topic, whose id comes from the "topicID" argument, in a RecyclerView
 * inside a SmartRefreshLayout. Lazy loading is turned off, so loadData requests the topic
 * directly; a pull to refresh requests it again with the second flag false. Results arrive in
 * showHomepageMore, and both it and onDataLoaded stop the refresh animation. Tapping an item opens
 * video playback unless the network type is "0".
 */
package com.ralbetec.babybus.android.recommend.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.ralbetec.babybus.android.recommend.R
import com.ralbetec.babybus.android.recommend.adapter.HomepageMoreAdapter
import com.ralbetec.babybus.android.recommend.base.BaseColumnFragment
import com.ralbetec.babybus.android.recommend.bean.HomepageMoreServiceBean
import com.ralbetec.babybus.android.recommend.bean.RecommendServerBean.TopicRecommendEntity.MediaEntity
import com.ralbetec.babybus.android.recommend.contract.HomepageMoreContract
import com.ralbetec.babybus.android.recommend.presenter.HomepageMorePresenterImpl
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter
import com.ralbetec.babybus.core.adapter.BaseViewHolder
import com.ralbetec.babybus.core.mvp.BasePresenter
import com.ralbetec.babybus.core.mvp.BaseView
import com.ralbetec.babybus.core.network.ApiError
import com.ralbetec.babybus.core.service.toast.ToastHelper
import com.ralbetec.babybus.core.util.NetworkUtils

/**
 * 描述：推荐里面的更多Fragment
 */
class HomepageMoreFragment:BaseColumnFragment(),HomepageMoreContract.HomepageMoreView{
    /**
     * Refills mediaList in place and builds a new adapter on each call; a null media list gives an
     * empty page.
     */
    override fun showHomepageMore(data: HomepageMoreServiceBean) {
        mediaList.clear()
        mediaList.addAll(data.mediaList ?: emptyList())
        val adapter= HomepageMoreAdapter(mediaList)
        adapter.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?,
                                    position: Int) {
                when(NetworkUtils.getNetworkType()){
                    "0"-> {
                        //当无网络时，toast提示用户，检查网络
                        ToastHelper.showDefaultToast(mActivity,mActivity.getString(R.string.common_no_net))
                    }
                    else ->{
                        // position indexes mediaList, the same list instance the adapter was built
                        // on.
                        val mediaBean=mediaList[position]
                        // A null name becomes the string "null" through toString.
                        openVideoPlay(mediaBean.mediaID,topicId,mediaBean.no,mediaBean.name.toString())
                    }

                }
            }

        })
        rootView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter=adapter
        rootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
    }

    /**
     * Stays the same list object across loads; only its contents are replaced.
     */
    private var mediaList: MutableList<MediaEntity> = ArrayList()
    private var topicId=0

    override fun getLayoutId(): Int =R.layout.homepage_fragment_more

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The !! requires arguments to be set; a missing "topicID" leaves the id at 0.
        topicId= arguments!!.getInt("topicID",0)
        rootView.apply {
            // The header does not push the content down, load-more is turned off, and the rebound
            // lasts 500 ms.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableHeaderTranslationContent(false)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadmore(false)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setReboundDuration(500)

            val layoutManager = LinearLayoutManager(mActivity)
            findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.recyclerView)?.setHasFixedSize(true)
        }
    }

    /**
     * Returns false, turning off the base fragment's lazy loading for this page.
     */
    override fun isLazyLoadEnabled(): Boolean =false

    override fun initListeners() {
        super.initListeners()
        rootView?.apply {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(object:OnRefreshListener{
                override fun onRefresh(refreshLayout: RefreshLayout?) {
                    (presenter as HomepageMoreContract.HomepageMorePresenter).loadHomepageMore(topicId,false)
                }

            })
        }
    }

    override fun createPresenter(): BasePresenter<BaseView> = createHomepageMorePresenter() as BasePresenter<BaseView>

    protected fun createHomepageMorePresenter(): HomepageMoreContract.HomepageMorePresenter = HomepageMorePresenterImpl()

    override fun loadData() {
        (presenter as HomepageMoreContract.HomepageMorePresenter).loadHomepageMore(topicId,true)
    }

    override fun onDataLoaded(err: ApiError) {
        super.onDataLoaded(err)
        // Stops the refresh animation here as well as in showHomepageMore, so the spinner ends
        // whichever of the two the presenter calls.
        rootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh();
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
