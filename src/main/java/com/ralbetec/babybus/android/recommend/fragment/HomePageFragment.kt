/*
 * Builds the home page's tabbed pager from the column list a presenter delivers. loadData asks the
 * column presenter for columns, and showColumns turns each column into one tab title and one child
 * fragment, either RecommendFragment or AlbumFragment. Each child gets its column under
 * "column-bean" and this fragment as target. The children go into the ViewPager through
 * HomePageAdapter, and the SlidingTabLayout gets a custom view and icon per tab. The header views
 * belong to the host activity: initView stores them, and setupHeader dresses them from
 * initListeners and again on every onPageVisible.
 */
package com.ralbetec.babybus.android.recommend.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ralbetec.babybus.android.recommend.R
import com.ralbetec.babybus.android.recommend.adapter.HomePageAdapter
import com.ralbetec.babybus.android.recommend.base.BaseColumnFragment
import com.ralbetec.babybus.android.recommend.bean.ColumnBean
import com.ralbetec.babybus.android.recommend.contract.ColumnContract
import com.ralbetec.babybus.android.recommend.presenter.ColumnPresenterImpl
import com.ralbetec.babybus.android.recommend.widget.SlidingTabLayout
import com.ralbetec.babybus.core.image.ImageLoader
import com.ralbetec.babybus.core.image.config.ImageOptions
import com.ralbetec.babybus.core.mvp.BasePresenter
import com.ralbetec.babybus.core.mvp.BaseView
import com.ralbetec.babybus.core.service.AppRouter
import com.ralbetec.babybus.core.service.analytics.ActivityLifecycleManager
import com.ralbetec.babybus.core.service.toast.ToastHelper
import com.ralbetec.babybus.core.util.DensityUtil
import com.ralbetec.babybus.core.util.NetworkUtils

class HomePageFragment : BaseColumnFragment(),ColumnContract.ColumnView{
    /**
     * Each column adds one title and one fragment in the same order, so index i in titles,
     * fragments and datas names one column; the page listener relies on this when it reads titles
     * by position.
     */
    override fun showColumns(datas: List<ColumnBean>) {
        val fragmentSize = datas.size
        for (i in 0 until fragmentSize) {
            val columnBean = datas[i]
            val name = columnBean.name
            // A column whose name is null adds an empty title, so titles keeps step with fragments.
            if (name != null) {
                titles.add(name)
            } else {
                titles.add("")
            }

            // Only a recommend flag equal to ColumnBean.getColumnRecommend() gives a
            // RecommendFragment; every other value gives an AlbumFragment.
            if (columnBean.isRecommend == ColumnBean.getColumnRecommend()) {

                val recommendFragment = RecommendFragment()

                val bundle = Bundle()
                bundle.putParcelable("column-bean", columnBean)
                recommendFragment.arguments = bundle
                // The target link lets the child reach this fragment through targetFragment;
                // request code 0 is not read here.
                recommendFragment.setTargetFragment(this, 0)


               fragments.add(recommendFragment)

            } else {
                val albumFragment = AlbumFragment()

                val bundle = Bundle()
                bundle.putParcelable("column-bean", columnBean)
                albumFragment.arguments = bundle
                albumFragment.setTargetFragment(this, 0)
                fragments.add(albumFragment)
            }
        }

        // 缓存全部页面，防止页面被销毁
        view?.findViewById<ViewPager>(R.id.homepage_viewpager)?.offscreenPageLimit = fragments.size
        val fm = fragmentManager
        // The !! throws if fragmentManager is null, so this must run while the fragment is
        // attached.
        val adapter = HomePageAdapter(fm!!, fragments)
        view?.findViewById<ViewPager>(R.id.homepage_viewpager)?.adapter = adapter

        // The mode depends on the tab count. Five or more columns give scrollable tabs, with the
        // last visible tab shown at ratio 0.55. Four or fewer give fixed tabs with ratio 0.
        if (fragments.size > 4) {
            view?.findViewById<SlidingTabLayout>(R.id.homepage_top_tabLayout)?.tabMode = TabLayout.MODE_SCROLLABLE
            view?.findViewById<SlidingTabLayout>(R.id.homepage_top_tabLayout)?.setmLastTabVisibleRatio(0.55f)
        } else {
            view?.findViewById<SlidingTabLayout>(R.id.homepage_top_tabLayout)?.tabMode = TabLayout.MODE_FIXED
            view?.findViewById<SlidingTabLayout>(R.id.homepage_top_tabLayout)?.setmLastTabVisibleRatio(0f)
        }
        // Runs after the adapter and tab mode are set, and before the loop below looks up tabs by
        // index.
        view?.findViewById<SlidingTabLayout>(R.id.homepage_top_tabLayout)?.setupWithViewPager(view?.findViewById(R.id.homepage_viewpager))

        for (i in 0 until adapter.count){
            val tab=view?.findViewById<SlidingTabLayout>(R.id.homepage_top_tabLayout)?.getTabAt(i)
            tab?.setCustomView(R.layout.homepage_item_homepage_tab)
            // datas is indexed by adapter position, which matches only while the adapter holds
            // exactly one fragment per column.
            val columnBean = datas[i]
            //设置图标
            val icon=tab?.customView?.findViewById<ImageView>(R.id.iv_icon)
            // An imgType of 2 loads through Glide with SOURCE disk caching; any other value goes
            // through ImageLoader with the imageOptions built in initView. Both routes use the
            // same placeholder and error drawable.
            if(columnBean.imgType==2){
                Glide.with(activity).load(columnBean.img).placeholder(R.drawable.iv_title_default).error(R.drawable.iv_title_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(icon);
            }else{//加载图片
                ImageLoader.getInstance().load(icon, columnBean.img, imageOptions);
            }

        }
    }

    override fun initListeners() {
        super.initListeners()
        // Forwards the scroll position and offset so the indicator follows the drag. Halfway from
        // page 1 to page 2 arrives as position 1, offset 0.5.
        rootView.findViewById<ViewPager>(R.id.homepage_viewpager)?.addOnPageChangeListener(  object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                rootView.findViewById<SlidingTabLayout>(R.id.homepage_top_tabLayout)?.let {
                    it.redrawIndicator(position,positionOffset)
                }
            }

            override fun onPageSelected(position: Int) {
                // Logs an analytics event labelled with the selected tab's title.
                ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "home_page", titles[position])
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Dresses the header on first setup; onPageVisible repeats it later.
        setupHeader()
    }

    /**
     * These are the host activity's own header views, shared with other pages, so this fragment
     * re-dresses them whenever it is shown.
     */
    private var historyView: TextView? = null
    private var titleView: TextView? = null
    private var searchView: TextView? = null
    private var tabLayout: TabLayout? = null



    private var imageOptions: ImageOptions? = null

    private val fragments=ArrayList<Fragment>()
    private val titles=ArrayList<String>()

    /**
     * Unchecked cast of the column presenter to the base presenter type the superclass expects.
     */
    override fun createPresenter(): BasePresenter<BaseView> = createColumnPresenter() as BasePresenter<BaseView>

    protected fun createColumnPresenter(): ColumnContract.ColumnPresenter = ColumnPresenterImpl()

    override fun loadData() {
        (presenter as ColumnContract.ColumnPresenter).loadColumns(true)
    }

    override fun getLayoutId(): Int =R.layout.homepage_fragment_homepage

    /**
     * Each cast throws if the activity returns a view of another type; only the tab view may be
     * null.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        historyView = mActivity.getLeftView() as TextView
        titleView = mActivity.getTitleView() as TextView
        searchView = mActivity.getRightView() as TextView
        tabLayout = mActivity.getTabView() as TabLayout?

        imageOptions = ImageOptions.Builder()
                .placeholder(R.drawable.iv_title_default)
                .error(R.drawable.iv_title_default)
                .build()
    }

    /**
     * Hides the activity's tab bar and sets this page's title, history and search buttons.
     * setCompoundDrawables draws nothing without bounds, so each drawable is first bounded to its
     * minimum width and height.
     */
    private fun setupHeader() {
        tabLayout?.visibility = View.GONE
        val titleView = this.titleView
        if (titleView != null) {
            // The title gets its drawable whether it was visible on entry or not.
            //宝宝标题
            val babybusTitleDrawable = ContextCompat.getDrawable(mActivity, R.mipmap.iv_homepage_title)!!
            babybusTitleDrawable.setBounds(0, 0, babybusTitleDrawable.minimumWidth, babybusTitleDrawable.minimumHeight)
            titleView.setCompoundDrawables(babybusTitleDrawable, null, null, null)
            titleView.visibility = View.VISIBLE
        }
        val historyView = this.historyView
        if (historyView != null) {
            //左上角
            val historyDrawable = ContextCompat.getDrawable(mActivity, R.mipmap.iv_homepage_history)!!
            historyDrawable.setBounds(0, 0, historyDrawable.minimumWidth, historyDrawable.minimumHeight)
            historyView.setCompoundDrawables(historyDrawable, null, null, null)
            historyView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "home_page","最近播放")
                    //历史记录
                    AppRouter.getInstance().build("/videorecord/main").navigation()
                }
            })
        }
        val searchView = this.searchView
        if (searchView != null) {
            searchView.visibility = View.VISIBLE
            // The cast requires the search view's parent to be a RelativeLayout; the width becomes
            // 32dp converted to pixels.
            val lp = searchView.layoutParams as RelativeLayout.LayoutParams
            lp.width = DensityUtil.dp2px(mActivity, 32f)
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            searchView.layoutParams = lp

            // The text is cleared so that only the background image shows.
            searchView.text = ""
            searchView.setBackgroundResource(R.mipmap.iv_homepage_search)

            searchView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // When the network type is "0", only a no-network toast is shown and no
                    // navigation happens.
                    when (NetworkUtils.getNetworkType()) {
                        "0" -> ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net))
                        else -> {
                            ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "home_page", "搜索按钮")
                            //搜索
                            AppRouter.getInstance().build("/search/main").navigation()
                        }
                    }
                }
            })
        }
    }

    /**
     * The header views are shared, so another page may have changed them; they are restored each
     * time this page becomes visible.
     */
    override fun onPageVisible() {
        super.onPageVisible()

        setupHeader()
    }
}
