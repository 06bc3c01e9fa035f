/*
 * Shows a column's albums in a pull-to-refresh RecyclerView, ten items per page, fetched through
 * the album presenter. Pull-down refresh, the layout's load-more and a scroll listener near the
 * list end all call requestAlbums, which allows one request at a time and records the page and
 * whether it appends. The presenter replies with showAlbums, which replaces or appends the list
 * and judges from the page size whether more remain, or with onDataLoaded and an ApiError, which
 * ends the animations and steps a load-more page back. Views come from a cache that is emptied
 * when the view is destroyed.
 */
package com.ralbetec.babybus.android.recommend.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ralbetec.babybus.android.recommend.R
import com.ralbetec.babybus.android.recommend.adapter.AlbumAdapter
import com.ralbetec.babybus.android.recommend.base.BaseColumnFragment
import com.ralbetec.babybus.android.recommend.bean.AlbumBean
import com.ralbetec.babybus.android.recommend.contract.AlbumContract
import com.ralbetec.babybus.android.recommend.presenter.AlbumPresenterImpl
import com.ralbetec.babybus.core.util.NetworkUtils
import com.ralbetec.babybus.core.mvp.BasePresenter
import com.ralbetec.babybus.core.mvp.BaseView
import com.ralbetec.babybus.core.network.ApiError
import com.ralbetec.babybus.core.service.analytics.ActivityLifecycleManager
import com.ralbetec.babybus.core.service.toast.ToastHelper
import com.ralbetec.babybus.core.widget.CommonFooter

/**
 * <pre>
 *      desc   : 推荐
 * </pre>
 */
class AlbumFragment : BaseColumnFragment(), AlbumContract.AlbumView {

    /**
     * Zero-based index of the page last requested; a refresh sets it back to 0.
     */
    private var page = 0
    private var adapter: AlbumAdapter? = null
    /**
     * True while the request in flight should append rather than replace; set by requestAlbums and
     * read by both result callbacks.
     */
    private var loadingMore = false
    /**
     * Backing list for the adapter, created on the first result and refilled in place on each
     * refresh.
     */
    private var albums: MutableList<AlbumBean>? = null
    /**
     * Guards requestAlbums so the refresh, load-more and scroll triggers can't start overlapping
     * requests.
     */
    private var loading = false

    override fun createPresenter(): BasePresenter<BaseView> {
        return createAlbumPresenter() as BasePresenter<BaseView>
    }

    override fun getLayoutId(): Int {
        return R.layout.homepage_fragment_album
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Each lookup goes through rootView, so these calls assume initView runs after the layout
        // is inflated.
        rootView.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.setEnableHeaderTranslationContent(false)
        rootView.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.setEnableAutoLoadmore(true)
        rootView.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.setEnableFooterTranslationContent(true)
        rootView.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.setReboundDuration(500)
        val manager = LinearLayoutManager(mActivity)
        rootView.findViewById<RecyclerView>(R.id.recommend_recyclerView)?.layoutManager = manager
        rootView.findViewById<RecyclerView>(R.id.recommend_recyclerView)?.setHasFixedSize(true)
    }

    override fun initListeners() {
        rootView?.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                // A refresh always restarts at page 0.
                page = 0
                // 下拉刷新，加载更多回退
                recyclerViewFooter?.reset()

                // Reopens load-more and restores the drag rate that the no-more-data step changed
                // to 3.
                this@AlbumFragment.refreshLayout?.setLoadmoreFinished(false)
                this@AlbumFragment.refreshLayout?.setFooterMaxDragRate(2f)
                requestAlbums(columnBean!!.id, page, 10, false, false)
            }
        })
        rootView?.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout?) {
                // Asks for the page after the current one, e.g. page 2 shown means page 3; if it
                // fails, onDataLoaded lowers page to 2 again.
                requestAlbums(columnBean!!.id, page + 1, 10, false, true)
            }
        })

        rootView?.findViewById<RecyclerView>(R.id.recommend_recyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                //  加载更多
                if ((hasMore && !loading && lastVisibleItem >= totalItemCount - loadMoreThreshold)) {
                    // With 20 items, reaching position 18 starts the next page; hasMore stops this
                    // once a short page has arrived.
                    requestAlbums(columnBean!!.id, page + 1, 10, false, true)
                }
            }
        })
    }

    /**
     * How many items before the last one the scroll listener starts loading.
     */
    private val loadMoreThreshold=2

    /**
     * False once a page returns fewer than 10 albums; stops scroll-triggered loads until the next
     * result of 10 or more.
     */
    private var hasMore=true

    /**
     * 请求作品集列表
     */
    private fun requestAlbums(categoryId: Int, page: Int, size: Int, isShowLoading: Boolean, loadingMore: Boolean) {
        // A call made while a request runs is dropped with no state change.
        if (!loading) {
            this.loading = true
            // The page moves on only for a request that is made.
            this.page = page
            this.loadingMore = loadingMore
            (presenter as AlbumContract.AlbumPresenter).loadAlbums(categoryId, page, size, isShowLoading)
        }
    }

    override fun loadData() {
        // The first load shows the loading UI; later refreshes and load-mores don't.
        requestAlbums(columnBean!!.id, page, 10, true, false)
    }

    /**
     * 创建Presenter
     */
    protected fun createAlbumPresenter(): AlbumContract.AlbumPresenter {
        return AlbumPresenterImpl()
    }

    override fun onDataLoaded(err: ApiError) {
        super.onDataLoaded(err)

        // Clearing the guard here lets any trigger retry right away.
        loading = false
        // A page that failed to load is asked for again by the next load-more, which the
        // footer takes once it stops loading.
        if (loadingMore) {
            page--
            rootView?.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.finishLoadmore(false)
        }


        // Called on every error, whether the request was a refresh or a load-more.
        rootView?.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.finishRefresh(false)
    }

    override fun showAlbums(albums: List<AlbumBean>?) {
        loading = false
        // The list instance is kept for the fragment's life because the adapter is built around
        // it.
        if (this.albums == null) {
            this.albums = mutableListOf()
        }

        if (adapter == null) {
            // Built only once; the second argument tells the adapter whether the column is mixed.
            adapter = AlbumAdapter(this.albums, columnBean!!.isMixture == 1).apply {
                this?.setOnItemClickListener { adapter, view, position ->
                    if (NetworkUtils.getNetworkType() == "0") {
                        ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net))
                        return@setOnItemClickListener
                    }

                    // Reads from the fragment's list, so positions must match the adapter's data.
                    val item = this@AlbumFragment.albums!![position]

                    ActivityLifecycleManager
                            .getInstance()
                            .onEventWithLabel(mActivity, "A002",
                                    columnBean!!.name, "${item.id}_${item.name}")


                    openVideoPlay(columnBean!!.id, item.id, "${columnBean!!.name}")
                }
            }

            // The footer view is added only when the adapter is first created, so it appears once.
            val view = LayoutInflater.from(mActivity).inflate(R.layout.homepage_item_footer_default, recyclerView, false)
            adapter?.addFooterView(view)
            recyclerView?.adapter = adapter
        }

        // A refresh or first load replaces the whole list; a load-more appends.
        if (!this.loadingMore) {
            if (albums != null) {
                // A null result leaves the old items in place, yet the adapter is still reset and
                // the refresh ended.
                this.albums?.clear()
                this.albums?.addAll(albums)
            }

            adapter?.setNewData(this@AlbumFragment.albums)
            rootView?.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.finishRefresh(600)
        } else {
            if (albums != null) {
                // Appends only the new page through the adapter.
                adapter?.addData(albums)
            }
            // Reset here so the next result replaces the list unless another load-more is made.
            this.loadingMore = false

            rootView?.findViewById<SmartRefreshLayout>(R.id.recommend_refreshLayout)?.finishLoadmore(true)
        }

        // A full page of 10 means more may follow; e.g. 7 items or null mark the end.
        if (albums!=null && albums.size>=10){
            hasMore=true
        }else{
            hasMore=false

            // After 2.5 seconds the footer shows the no-more-data image and load-more is closed; a
            // later refresh reopens it.
            recyclerView?.postDelayed(object : Runnable{
                override fun run() {
                    hasMore = false

                    if (recyclerViewFooter!=null){
                        recyclerViewFooter?.setNoDataMore(R.drawable.chants_no_data_footer)
                    }
                    if (refreshLayout!=null){
                        refreshLayout?.setFooterMaxDragRate(3f)
                        refreshLayout?.setLoadmoreFinished(true)
                    }
                }

            },2500)

        }

    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    /**
     * Maps view ids to looked-up views; created on first use.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Views looked up through the fragment's view cache
    private val refreshLayout: SmartRefreshLayout?
        get() = findCachedView(R.id.recommend_refreshLayout) as SmartRefreshLayout?

    private val recyclerView: RecyclerView?
        get() = findCachedView(R.id.recommend_recyclerView) as RecyclerView?

    private val recyclerViewFooter: CommonFooter?
        get() = findCachedView(R.id.recommend_recyclerView_footer) as CommonFooter?

    override fun findCachedView(resId: Int): View? {
        // Created lazily, so lookups work even after clearViewCache.
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var cachedView = viewCache?.get(resId)
        // A missing or null entry leads to a fresh lookup, so ids that weren't found are tried
        // again next time.
        if (cachedView == null) {
            // With no fragment view there is nothing to search, and nothing is cached.
            val fragmentView = view ?: return null
            cachedView = fragmentView.findViewById<View>(resId)
            // Views stored here belong to the current view hierarchy only, which is why the cache
            // is cleared with it.
            viewCache?.put(resId, cachedView)
        }
        return cachedView
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is torn down keeps a recreated view from getting old views out
        // of the cache.
        this.clearViewCache()
    }
}
