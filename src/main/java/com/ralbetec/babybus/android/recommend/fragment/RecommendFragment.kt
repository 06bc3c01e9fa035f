/*
 * Shows a home screen of recommendations as a four-column grid with a banner carousel as its
 * header, getting its data from a presenter that calls back into showRecommend. loadData asks the
 * presenter for a load with the flag set to true, and pull-to-refresh asks with it set to false.
 * showRecommend splits each result into banner entries and grid entries, builds the header,
 * adapter and footer on its first call, and on later calls only refreshes them. Taps on the banner
 * or on grid items check the network first and then either open the more-list screen or open
 * playback through the column's openVideoPlay.
 */
package com.ralbetec.babybus.android.recommend.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.ralbetec.babybus.android.recommend.R
import com.ralbetec.babybus.android.recommend.activity.HomepageMoreActivity
import com.ralbetec.babybus.android.recommend.adapter.RecommendAdapter
import com.ralbetec.babybus.android.recommend.base.BaseColumnFragment
import com.ralbetec.babybus.android.recommend.bean.RecommendBean
import com.ralbetec.babybus.android.recommend.contract.RecommendContract
import com.ralbetec.babybus.android.recommend.presenter.RecommendPresenterImpl
import com.ralbetec.babybus.core.image.config.ImageOptions
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter
import com.ralbetec.babybus.core.adapter.BaseViewHolder
import com.ralbetec.babybus.core.util.NetworkUtils
import com.ralbetec.babybus.core.util.ScreenUtils
import com.ralbetec.babybus.core.mvp.BasePresenter
import com.ralbetec.babybus.core.mvp.BaseView
import com.ralbetec.babybus.core.network.ApiError
import com.ralbetec.babybus.core.service.analytics.ActivityLifecycleManager
import com.ralbetec.babybus.core.service.toast.ToastHelper
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

import java.util.ArrayList

/**
 * 首页Fragment
 *
 */
class RecommendFragment : BaseColumnFragment(), RecommendContract.RecommendView, OnBannerListener {
    /**
     * Set only when createBannerHeader runs, so autoplay, stop and update calls do nothing until
     * the first data arrives.
     */
    private var banner: Banner? = null
    private var recommendAdapter: RecommendAdapter? = null
    private var imageOptions: ImageOptions? = null
    /**
     * Created on the first showRecommend call and afterwards cleared and refilled in place, so the
     * adapter, banner and click handlers keep the same list objects.
     */
    private var bannerList: MutableList<RecommendBean>? = null
    private var itemList: MutableList<RecommendBean>? = null
    private var bannerHeader: View? = null

    /**
     * The unchecked cast lets the base fragment keep the presenter under its generic type, while
     * this class casts it back to the recommend contract wherever it calls into it.
     */
    override fun createPresenter(): BasePresenter<BaseView> {
        return createRecommendPresenter() as BasePresenter<BaseView>
    }

    /**
     * Subclasses can override this to supply a different presenter implementation.
     */
    protected fun createRecommendPresenter(): RecommendContract.RecommendPresenter {
        return RecommendPresenterImpl()
    }

    override fun getLayoutId(): Int {
        return R.layout.homepage_fragment_recommend
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
//        视频Item 每行4个 为此设计一个GridLayoutManager
        var linearLayoutManager = GridLayoutManager(mActivity, 4)
        // Four spans per row; SpanSizeLookup decides how many of the four each item takes.
        rootView?.findViewById<RecyclerView>(R.id.recommend_recyclerView)?.layoutManager = linearLayoutManager
        // The banner loader below sets the same placeholder and error images itself instead of
        // using these options.
        imageOptions = ImageOptions.Builder()
                .placeholder(R.drawable.iv_banner_default)
                .error(R.drawable.iv_banner_default)
                .build()
    }

    override fun initListeners() {
        super.initListeners()
        //        下拉刷新
        rootView?.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.setOnRefreshListener(object : OnRefreshListener {
            // Passes false, unlike the first load in loadData, so the presenter can tell a user
            // refresh from the initial load.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                ((presenter) as (RecommendContract.RecommendPresenter)).loadRecommend(false)
            }
        })
    }

    override fun loadData() {
        ((presenter) as (RecommendContract.RecommendPresenter)).loadRecommend(true)
    }

    /**
     * Items whose type is above bannerType go to the grid and the rest go to the banner; for
     * example, types 0, 2 and 3 with bannerType 0 give one banner entry and two grid items.
     */
    override fun showRecommend(data: List<RecommendBean>) {
        if (itemList == null) {
            itemList = ArrayList()
        } else {
            itemList?.clear()
        }
        if (bannerList == null) {
            bannerList = ArrayList()
        } else {
            bannerList?.clear()
        }
        for (item in data) {
            if (item.getItemType() > RecommendBean.bannerType) {
                itemList?.add(item)
            } else {
                bannerList?.add(item)
            }
        }
        // A null adapter means this is the first result, so the header, adapter, footer and
        // RecyclerView wiring are built once here.
        if (recommendAdapter == null) {
            if (bannerList != null) {
                bannerHeader = createBannerHeader(bannerList!!)
            }
            if (itemList != null) {
                //配置Adapter
                recommendAdapter = createAdapter(itemList!!)
            }
            //        添加Banner头部
            recommendAdapter?.addHeaderView(bannerHeader)

            // Inflating against the RecyclerView with attach set to false gives the footer that
            // parent's layout params without adding it twice.
            val commonFooter = LayoutInflater.from(mActivity).inflate(R.layout.homepage_item_footer_default, view?.findViewById<RecyclerView>(R.id.recommend_recyclerView), false)
            commonFooter.setBackgroundColor(resources.getColor(R.color.common_color_background_dark_yellow))
            recommendAdapter?.addFooterView(commonFooter)

            view?.findViewById<RecyclerView>(R.id.recommend_recyclerView)?.adapter = recommendAdapter
        } else {
            // Later loads reuse the existing views, because the lists were refilled in place
            // above.
            recommendAdapter?.notifyDataSetChanged()
            banner?.update(bannerList)
        }
        // The 1200 ms delay keeps the refresh header visible briefly even when data returns
        // quickly.
        view?.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.finishRefresh(1200)
    }

    /**
     * 获取Banner
     */
    private fun createBannerHeader(list: MutableList<RecommendBean>): View {
        // The header is inflated with no parent, so its banner's layout params are replaced with
        // new width and height below.
        val headerView = LayoutInflater.from(mActivity).inflate(R.layout.homepage_item_banner, null)
        banner = headerView.findViewById<Banner>(R.id.banner)
        //        设置banner样式
        val layoutParams: RelativeLayout.LayoutParams? = banner?.layoutParams as RelativeLayout.LayoutParams?
//        设置banner宽高
        layoutParams?.width = ScreenUtils.getScreenWidth(activity)
        // Height comes from the screen width times ratio; for example, a width of 1080 gives 1080
        // × 0.38055557 ≈ 411 pixels.
        if (layoutParams != null) {
            layoutParams.height = (layoutParams.width * ratio).toInt()
            banner?.layoutParams = layoutParams
        }
//        图片加载
        banner?.setImages(list)
                ?.setImageLoader(object : ImageLoader() {
                    // Only RecommendBean entries are loaded; any other path leaves the ImageView
                    // unchanged.
                    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                        if (path is RecommendBean) {
                            // The image is loaded with 10-pixel rounded corners, and dontAnimate
                            // keeps the placeholder from fading as the banner pages through
                            // images.
                            Glide.with(activity)
                                .load(path.img)
                                .placeholder(R.drawable.iv_banner_default)
                                .error(R.drawable.iv_banner_default)
                                .bitmapTransform(RoundedCornersTransformation(activity, 10, 0))
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .dontAnimate()
                                .into(imageView)
                        }
                    }
                })
                ?.setOnBannerListener(this)
                ?.start()
        return headerView
    }

    /**
     * The ratio is a mutable shared value, so changing it affects every banner header created
     * afterwards.
     */
    companion object {
        //      banner长宽比
        var ratio = 0.38055557f
    }

    override fun onResume() {
        super.onResume()
        // Autoplay resumes only when the fragment is visible and pauses in onPause, so the
        // carousel doesn't advance in the background.
        banner?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        banner?.stopAutoPlay()
    }

    /**
     * 首页Adapter
     */
    private fun createAdapter(data: MutableList<RecommendBean>): RecommendAdapter {
        var adapter = RecommendAdapter(data)
        // The span provider reads the same list as the adapter, so a position maps to the same
        // item in both.
        adapter?.setSpanSizeProvider(SpanSizeLookup(data))
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The bean is looked up in this grid list by the callback's position.
                val bean = data[position]
                // The more link opens HomepageMoreActivity with the item's topicID and name, while
                // other child taps start playback based on the item type.
                if (R.id.recommend_tv_album_more == view.id) {
//                    跳转剧集
                    if (NetworkUtils.getNetworkType() == "0") {
                        ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net))
                    } else {
                        ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A002", " home_click", bean.extra)
                        val bundle = Bundle()
                        bundle?.putInt("topicID", bean.topicID)
                        bundle?.putString("Name", bean.name)
                        startActivity(Intent(activity, HomepageMoreActivity::class.java).apply { putExtras(bundle) })
                    }
                } else {
                    if (NetworkUtils.getNetworkType() == "0") {
                        ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net))
                    } else {
                        // chosenAlbumType plays the item's own topicID, and albumType plays inside
                        // the current column with the topicID as the second argument; other types
                        // do nothing.
                        val type = bean.getItemType()
                        if (type == RecommendBean.chosenAlbumType) {
//                            打开单个视频
                            openVideoPlay(bean.topicID, bean.extra, bean.no)
                        } else if (type == RecommendBean.albumType) {
                            ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A002", " home_click", bean.extra)
                            // Requires columnBean to be set by the base fragment, or the !!
                            // throws.
                            openVideoPlay(columnBean!!.id, bean.topicID, bean.no, "" + columnBean!!.name)
                        }
                    }
                }
            }
        })
        return adapter
    }

    /**
     * 跳转到播放页
     *
     * @param resourceId 视频ID
     */
    private fun openVideoPlay(resourceId: Int, extra: String, videoIndex: Int) {
        // Logs the analytics event first, then hands off to the five-argument openVideoPlay with
        // the current column's id and name.
        ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A002", " home_click", extra)
        openVideoPlay(columnBean!!.id, resourceId, videoIndex, "" + columnBean!!.name, extra)
    }

    override fun initLoadSir() {
        super.initLoadSir()
        // Stops any running refresh animation whenever the base class sets up its load-state
        // views.
        rootView.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.finishRefresh()
    }

    override fun onDataLoaded(err: ApiError) {
        super.onDataLoaded(err)
        // Passing false ends the refresh in its failed state after the base class has handled the
        // error.
        rootView.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.finishRefresh(false)
    }

    override fun OnBannerClick(position: Int) {
        if (NetworkUtils.getNetworkType() == "0") {
            ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net))
        } else {
            // Banner positions index bannerList, which holds the entries passed to setImages in
            // showRecommend.
            val bean: RecommendBean = bannerList!![position]
            openVideoPlay(bean.topicID, bean.extra, bean.no)
        }
    }

    /**
     * 根据Item的RecommendBean类型设置spanSize 达到提供不同功能、位置的功能
     */
    private class SpanSizeLookup(private val data: MutableList<RecommendBean>) : BaseQuickAdapter.SpanSizeProvider {
        override fun getSpanSize(manager: GridLayoutManager?, position: Int): Int {
            val item = data[position]
            // Out of four spans, chosenAlbumType takes 1 (four per row), chosenTitleType takes 4
            // (a full-width row) and albumType takes 2 (two per row); any other type takes 1.
            return when (item.getItemType()) {
                RecommendBean.chosenAlbumType -> {
//          播放视频
                    1
                }
                RecommendBean.chosenTitleType -> {
                    4
                }
                RecommendBean.albumType -> {
                    2
                }
                else -> {
                    1
                }
            }
        }
    }
}
