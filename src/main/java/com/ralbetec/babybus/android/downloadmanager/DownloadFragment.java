/*
 * Hosts the download screen: a two-page ViewPager (cache list at position 0, local download list
 * at 1), tabs and buttons borrowed from the host activity's title bar, and a storage usage bar.
 * initViews must run first: it fetches the activity's title-bar views, registers on EventBus and
 * builds the pages that every listener and refresh uses. The manage button and the bottom
 * select/delete bar are drawn from the selected page's state through updateActionBar. User actions
 * go to the pages as VideoEvent messages whose type ends with the tab position, such as
 * "tv_delete_0", and events the pages post back trigger a redraw.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.StorageUtils;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.analytics.ActivityLifecycleManager;
import com.ralbetec.babybus.core.service.AppRouter;
import com.ralbetec.babybus.core.service.widget.dialog.AnswerDialog;
import com.ralbetec.babybus.core.service.widget.dialog.AnswerDialogListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadFragment extends BaseFragment {
	@BindView(R2.id.download_vp_video_download_cache) ViewPager vp_video_download_cache;
	@BindView(R2.id.download_pb_memory) ProgressBar pb_memory;
	@BindView(R2.id.download_tv_memory) TextView tv_memory;
	@BindView(R2.id.download_ll_action) LinearLayout ll_action;
	@BindView(R2.id.download_tv_select) TextView tv_select;
	@BindView(R2.id.download_tv_delete) TextView tv_delete;

	/**
	 * Tab labels; their count sets the pager's page count, so it must match the two fragments
	 * added in initTabs or getItem runs past the list.
	 */
	private String[] tabTitles = {"自动缓存", "本地下载"};
	/**
	 * Pages indexed by tab position, which lets updateActionBar and toggleCurrentSelectMode look
	 * up the page on screen from the selected tab.
	 */
	private List<Fragment> fragments = new ArrayList<>();//viewpager的页卡

	private SectionsPagerAdapter pagerAdapter;
	private TabLayout tabLayout;//分类
	private TextView settingButton;//设置
	private TextView hiddenTextView;
	private TextView manageButton;//管理

	@Override
	protected BasePresenter createPresenter() {
		// No presenter; this screen drives its pages directly.
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.download_fragment_main;
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		// These views belong to the host activity rather than this layout and are cast to the
		// types this fragment drives; initTabs needs tabLayout to be set here first.
		settingButton=(TextView) mActivity.getLeftView();
		hiddenTextView=(TextView) mActivity.getTitleView();
		manageButton=(TextView) mActivity.getRightView();
		tabLayout= (TabLayout) mActivity.getTabView();

		initTabs();
		// The child fragment manager ties the pages' lifecycle to this fragment.
		pagerAdapter=new SectionsPagerAdapter(getChildFragmentManager());
		//绑定分页
		tabLayout.setupWithViewPager(vp_video_download_cache);
		//设置adapter
		vp_video_download_cache.setAdapter(pagerAdapter);
	}
	/**
	 * 初始化分页
	 */
	private void initTabs(){
		// Paired with the unregister in onDestroy; EventBus rejects registering the same
		// subscriber twice, so this must run only once per instance.
		EventBus.getDefault().register(this);

		fragments.add(new VideoCacheFragment());//自动缓存
		fragments.add(new VideoDownloadFragment());//本地下载
		// Posted so it runs after setupWithViewPager and the adapter have filled the strip with
		// tab views, which happens only after initTabs returns.
		tabLayout.post(new Runnable(){
			@Override
			public void run() {
				setTabStripPadding(tabLayout, 13, 13);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销EventBus
		EventBus.getDefault().unregister(this);
	}


	@Override
	protected void initListeners() {
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Records the switch for analytics by position, then redraws the buttons for the
				// newly selected page.
				switch (tabLayout.getSelectedTabPosition()){
					case 0://"自动缓存"
						ActivityLifecycleManager.getInstance()
								.onEventWithLabel(mActivity,"A001","home_page","本地下载->切换至自动缓存");
						break;
					case 1://"本地下载"
						ActivityLifecycleManager.getInstance()
								.onEventWithLabel(mActivity,"A001","home_page","自动缓存->切换回至本地下载");
						break;
				}
				//更新操作按钮
				updateActionBar();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	public void onPageVisible() {

	}

	@Override
	protected void refreshData() {
		super.refreshData();
		// Configures the shared title-bar views, then sets the manage button and bottom bar from
		// the current page's state.
		this.setupViews();
		this.updateActionBar();
	}

	/**
	 * 监听VideoEvent
	 */
	@Subscribe
	public void onEventMainThread(VideoEvent event){
		//更新操作按钮
		if(isPageVisible){
			// Skipped while hidden so the activity's shared title-bar buttons are not changed for
			// a page that is off screen.
			updateActionBar();
		}

		// A page emptied by deletion posts "tv_delete_all"; its mode is flipped and
		// "title_delete_<pos>" carries the new mode so that page hides its checkboxes. Example:
		// tab 0 in select mode returns true, the mode becomes false, and "title_delete_0" is
		// posted with false.
		if(event.getType().equals("tv_delete_all")){//列表已清空
			boolean isSelectMode = toggleCurrentSelectMode();
			//同步选择状态
			EventBus.getDefault().post(new VideoEvent(
					"title_delete_"+tabLayout.getSelectedTabPosition(),!isSelectMode));
		}
	}

	//切换当前选择状态
	private boolean toggleCurrentSelectMode(){
		//自动缓存和本地下载 这两个page的处理
		//取得子Fragment
		boolean isSelectMode=false;
		// Stores the negated mode on the page and returns the mode as it was before the flip, so
		// callers read true as "select mode just ended".
		Fragment fragment= fragments.get(tabLayout.getSelectedTabPosition());
		if(fragment!=null){
			if(fragment instanceof VideoDownloadFragment) {//本地下载
				isSelectMode=((VideoDownloadFragment) fragment).getEditMode();
				((VideoDownloadFragment) fragment).setEditMode(!isSelectMode);
			}else if(fragment instanceof VideoCacheFragment){//自动缓存
				isSelectMode=((VideoCacheFragment) fragment).isSelectMode();
				((VideoCacheFragment) fragment).setSelectMode(!isSelectMode);
			}
		}
		return isSelectMode;
	}

	/**
	 * 更新按钮显示
	 */
	private void updateActionBar() {
		// Null until initViews runs, so an event that arrives earlier is ignored.
		if(tabLayout!=null){
			//取得子Fragment
			Fragment fragment= fragments.get(tabLayout.getSelectedTabPosition());
			if(fragment!=null){
				if(fragment instanceof VideoDownloadFragment){//本地下载
					updateDownloadButtons((VideoDownloadFragment)fragment);
				}else if(fragment instanceof VideoCacheFragment){//自动缓存
					updateCacheButtons((VideoCacheFragment)fragment);
				}
			}
			//更新内存信息
			updateMemoryInfo();
		}
	}

	/**
	 * An empty page hides both the manage button and the bottom bar. Otherwise the button reads
	 * "清除" outside edit mode and "取消" inside it, and the delete button shows the count: 3 selected
	 * gives "删除(3)" on red, none gives plain "删除" on gray.
	 */
	private void updateDownloadButtons(VideoDownloadFragment fragment){
		if (fragment.getCount() > 0) {
			if(!fragment.getEditMode()){
				manageButton.setText("清除");
				manageButton.setVisibility(View.VISIBLE);
				//底部
				ll_action.setVisibility(View.GONE);
			}else{
				manageButton.setText("取消");
				manageButton.setVisibility(View.VISIBLE);
				//底部
				ll_action.setVisibility(View.VISIBLE);
				//页卡选择的数量
				if(fragment.getSelectedCount()==0){
					tv_delete.setText("删除");
					tv_delete.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.common_video_buttom_delete_selector_gray));
				}else{
					tv_delete.setText("删除("+fragment.getSelectedCount()+")");
					tv_delete.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.common_video_buttom_delete_selector_red));
				}
			}
		}else {
			manageButton.setVisibility(View.GONE);
			//底部
			ll_action.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rules as updateDownloadButtons, read through the cache page's own accessors.
	 */
	private void updateCacheButtons(VideoCacheFragment fragment){
		if (fragment.getVideoCount()>0) {
			if(!fragment.isSelectMode()){
				manageButton.setText("清除");
				manageButton.setVisibility(View.VISIBLE);
				//底部
				ll_action.setVisibility(View.GONE);
			}else{
				manageButton.setText("取消");
				manageButton.setVisibility(View.VISIBLE);
				//底部
				ll_action.setVisibility(View.VISIBLE);

				//页卡选择的数量
				if(fragment.getSelectedCount()==0){
					tv_delete.setText("删除");
					tv_delete.setBackground(getResources().getDrawable(R.drawable.common_video_buttom_delete_selector_gray));
				}else{
					tv_delete.setText("删除("+fragment.getSelectedCount()+")");
					tv_delete.setBackground(getResources().getDrawable(R.drawable.common_video_buttom_delete_selector_red));
				}
			}
		}else {
			manageButton.setVisibility(View.GONE);
			//底部
			ll_action.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新内存信息
	 */
	private void updateMemoryInfo() {
		//可用空间
		long availableMemory= StorageUtils.getAvailableSize();
		//总空间
		long totalMemory= StorageUtils.getTotalSize();
		//(总)可用空间占比
		int progress=totalMemory>0?(int)(availableMemory*100/totalMemory):0;
		// progress is the free share in whole percent, so the bar shows the used share: 16 GB free
		// of 64 GB gives 25 and a bar at 75. A zero total gives 0 and a full bar. Multiplying
		// before dividing keeps the long math from truncating to 0.
		pb_memory.setProgress(100-progress);
		//已用和剩余空间 格式化
		tv_memory.setText("已用"+ Formatter.formatFileSize(mActivity, totalMemory-availableMemory)+" / 剩余"+ Formatter.formatFileSize(mActivity, availableMemory));
	}

	/**
	 * 设置标题栏中分类、设置和管理按钮的显示与点击事件
	 */
	private void setupViews() {
		// Shows the tab strip in the title bar and hides the activity's title text; both are
		// null-checked because the activity may not supply them.
		if(tabLayout!=null) tabLayout.setVisibility(View.VISIBLE);
		if(hiddenTextView!=null) hiddenTextView.setVisibility(View.GONE);

		if(settingButton!=null){
			Drawable drawable= ContextCompat.getDrawable(mActivity,R.drawable.download_iv_set);
			// setCompoundDrawables uses the drawable's bounds as given, so without setBounds the
			// icon has no size and does not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			settingButton.setCompoundDrawables(drawable, null, null, null);

			//添加设置按钮点击事件，家长确认后跳转设置界面
			settingButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					// Only onCorrect opens settings; onWrong, onClose and onCancel leave the
					// screen as it is.
					new AnswerDialog(mActivity, new AnswerDialogListener() {

						@Override
						public void onWrong() {

						}

						@Override
						public void onClose() {

						}

						@Override
						public void onCorrect() {
							//页面跳转
							ActivityLifecycleManager.getInstance()
									.onEventWithLabel(mActivity,"A001","home_page","设置");
							AppRouter.getInstance().build("/setting/main").navigation();
						}

						@Override
						public void onCancel() {
						}
					},true,"请家长确认身份哦", "").show();
				}
			});
		}

		if(hiddenTextView!=null) hiddenTextView.setVisibility(View.GONE);
		//管理
		if(manageButton!=null){
			//修改大小
			RelativeLayout.LayoutParams manageButtonParams=(RelativeLayout.LayoutParams)manageButton.getLayoutParams();
			// Width is fixed at 50 dp converted to pixels, and height wraps; the cast assumes the
			// activity places this button in a RelativeLayout.
			manageButtonParams.width=DensityUtil.dp2px(mActivity, 50);
			manageButtonParams.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
			manageButton.setLayoutParams(manageButtonParams);
			manageButton.setBackgroundResource(R.drawable.common_clear_background);

			// The toggle returns the mode before the flip, so true restores "清除" and hides the
			// bottom bar. The posted "title_delete_<pos>" carries the new mode so the page shows
			// or hides its checkboxes.
			manageButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					//切换选择状态
					boolean isSelectMode=toggleCurrentSelectMode();
					//退出选择模式
					if(isSelectMode){
						manageButton.setText("清除");
						manageButton.setVisibility(View.VISIBLE);
						//底部
						ll_action.setVisibility(View.GONE);
					}else{
						manageButton.setText("取消");
						manageButton.setVisibility(View.VISIBLE);
						//底部
						ll_action.setVisibility(View.VISIBLE);
					}

					EventBus.getDefault().post(new VideoEvent("title_delete_"+tabLayout.getSelectedTabPosition(),!isSelectMode));
				}
			});
		}
	}

	/**
	 * 设置tab的左右间距
	 */
	public void setTabStripPadding(TabLayout tabs, int leftDip, int rightDip){
		// Reads TabLayout's private mTabStrip child by reflection and returns unchanged if that
		// field is absent. Margins convert from dip with the system display metrics, so 13 dip at
		// density 2.0 becomes 26 px on each side.
		Class<?> tabLayoutClass = tabs.getClass();
		Field tabStrip = null;
		try {
			tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		if (tabStrip == null) {
			return;
		}

		tabStrip.setAccessible(true);
		LinearLayout llTab = null;
		try {
			llTab = (LinearLayout) tabStrip.get(tabs);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
		int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

		for (int i = 0; i < llTab.getChildCount(); i++) {
			View child = llTab.getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			// Zero width with weight 1 splits the strip evenly among tabs whatever the title
			// length.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}

	/**
	 * 选择
	 */
	@OnClick(R2.id.download_tv_select)
	void doChangeSelect() {
		//操作分发给Fragment
		EventBus.getDefault().post(new VideoEvent("tv_select_"+tabLayout.getSelectedTabPosition()));
	}

	/**
	 * 删除
	 */
	@OnClick(R2.id.download_tv_delete)
	void doChangeDelete() {
		//操作分发给Fragment
		EventBus.getDefault().post(new VideoEvent("tv_delete_"+tabLayout.getSelectedTabPosition()));
	}

	/**
	 * getItem returns the prebuilt instances. FragmentPagerAdapter calls it only when no fragment
	 * is attached yet for that position; a page restored with this fragment takes its place in
	 * the list, so the list holds the pages that show.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Stores the fragment that is actually attached, which may be a restored instance
			// rather than the one built in initTabs.
			fragments.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returns null for an out-of-range position instead of throwing.
			return position < tabTitles.length ? tabTitles[position] : null;
		}
	}
}
