/*
 * Main screen: a non-swipeable pager of the two fragments from MainAdapter, tied to a bottom
 * TabLayout whose custom tab views carry selector icons. Each tab selection logs an analytics
 * event. An EmptyPlaceholderHelper event posted on the default EventBus switches to the second
 * tab. Pressing back twice within two seconds ends the process.
 */
package com.ralbetec.babybus.android.chantrecommend;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analytics.ActivityLifecycleManager;
import com.ralbetec.babybus.core.service.placeholder.EmptyPlaceholderHelper;
import com.ralbetec.babybus.core.service.toast.ToastHelper;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_viewPager)
    CustomViewPager mainViewPager;
    @BindView(R.id.main_bottom_tab_layout)
    TabLayout mainBottomTabLayout;

    private MainAdapter pagerAdapter;

    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private long lastBackPressTime = 0;// 上次按下返回键的时间戳

    // 底部导航栏图标
    private int[] tabIcons = {
            R.drawable.main_homepage_icon_selector,
            R.drawable.main_download_icon_selector
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mainViewPager.setPagingEnabled(false); // 是否可横向滑动
        pagerAdapter = new MainAdapter(getSupportFragmentManager());
        mainViewPager.setAdapter(pagerAdapter); // 添加切换页面的适配器
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) below is non-null
        // for every i under getCount.
        mainBottomTabLayout.setupWithViewPager(mainViewPager);
        // 添加底部导航TabLayout
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mainBottomTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.main_item_activity_main_tab);
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.main_tab_item).setSelected(true);
            }
            ImageView iconView = (ImageView) tab.getCustomView().findViewById(R.id.main_tab_icon);
            // tabIcons has two entries, so an adapter with more pages would throw
            // ArrayIndexOutOfBoundsException here.
            iconView.setImageResource(tabIcons[i]);
        }
    }

    @Override
    protected void initListeners() {
        // 1、首先调用父事件
        super.initListeners();
        // 2、监听底部导航TabLayout事件
        mainBottomTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both tabs log event A001 with label home_page and differ only in the parameter.
                switch (tab.getPosition()){
                    case 0:
                        //homePage
                        ActivityLifecycleManager.getInstance().onEventWithLabel(MainActivity.this,"A001","home_page","首页");
                        break;
                    case 1:
                        //offlineList
                        ActivityLifecycleManager.getInstance().onEventWithLabel(MainActivity.this,"A001","home_page","离线观看");
                        break;
                    default:
                        break;
                }
                // The selected state drives the icon's selector drawable; onTabUnselected clears
                // it again.
                tab.getCustomView().findViewById(R.id.main_tab_icon).setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.main_tab_icon).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // nothing to do
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no EventBus event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 播放页失败提示中的“离线”：转到离线观看
     */
    @Subscribe
    public void onEvent(EmptyPlaceholderHelper event) {
        // Selecting tab 1 also fires the tab listener, which logs the tab event.
        mainBottomTabLayout.getTabAt(1).select();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;

        // A repeat count of 0 means only the first down event of a held back key counts as a
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBackPress();
            // Returning true consumes the key, so the default back handling does not run.
            isExit = true;
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }

        return isExit;
    }

    private void handleBackPress() {
        // Example: with the last press at 0, a press at 10000 gives 10000 > 2000, so it toasts and
        // records 10000; a press at 11500 then gives 1500, so the activity finishes and the
        // process exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastHelper.showDefaultToast(MainActivity.this, "再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            this.finish();
            System.exit(0);
        }
    }
}
