/*
 * Abstract MVP activity base that reports resume and pause to ActivityLifecycleManager and styles
 * the toolbar provided by BaseMvpActivity. It maps the BaseView state calls onto loadService.
 * Loading shows the loading callback, hideLoading shows the content, and errors show an error page
 * whose retry button calls reload(). showEmptyView shows an empty page with a given image, while
 * showError only shows a toast with the error message.
 */
package com.ralbetec.babybus.core.service;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.mvp.BaseMvpActivity;
import com.ralbetec.babybus.core.mvp.BaseView;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.analytics.ActivityLifecycleManager;
import com.ralbetec.babybus.core.network.ApiError;
import com.ralbetec.babybus.core.service.states.ChantsEmptyView;
import com.ralbetec.babybus.core.service.states.ChantsErrorView;
import com.ralbetec.babybus.core.service.states.ChantsLoadingView;
import com.ralbetec.babybus.core.service.toast.ToastHelper;
import com.ralbetec.babybus.core.widget.state.loadsir.core.LoadCallback;

/**
 * <p>描述：基本 BaseActivity</p>
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V extends BaseView> extends BaseMvpActivity<P, V> {

    /**
     * 标题
     */
    protected TextView titleView;

    /**
     * 左边
     */
    protected TextView leftView;

    /**
     * 右边
     */
    protected TextView rightView;

    /**
     * 顶部菜单标签
     */
    protected TabLayout tabLayout;


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the superclass resume, so the activity is already resumed when the manager
        // sees it.
        ActivityLifecycleManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reported after the superclass pause has run.
        ActivityLifecycleManager.getInstance().onPause(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // Gives the toolbar a fixed height of 73 dp, converted to pixels for the current screen
        // density.
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 73)));
        toolbar.setBackgroundResource(R.drawable.common_top_background);
        toolbar.setFitsSystemWindows(true);
        toolbar.setVisibility(View.VISIBLE);
        // Casts assume getTitleView, getLeftView and getRightView return TextViews and getTabView
        // returns a TabLayout; otherwise these lines throw ClassCastException.
        titleView = (TextView) getTitleView();
        leftView = (TextView) getLeftView();
        rightView = (TextView) getRightView();
        tabLayout = (TabLayout) getTabView();
        titleView.setTextColor(ContextCompat.getColor(this, R.color.common_white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        leftView.setTextColor(ContextCompat.getColor(this, R.color.common_white));
        rightView.setTextColor(ContextCompat.getColor(this, R.color.common_white));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setGravity(Gravity.CENTER);
        // Registered as the action bar only after all the styling is applied.
        setSupportActionBar(toolbar);
    }

    @Override
    public void initLoadSir() {
        // Registers the error page together with setup code for its view. The setup turns off
        // pull-to-refresh and load-more on that view's SmartRefreshLayout, so only the button
        // triggers reload().
        loadService.setCallBack(new ChantsErrorView(), new LoadCallback() {
            @Override
            public void setupView(Context context, View view) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.common_rl_error);
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadmore(false);
                view.findViewById(R.id.common_tv_error_refresh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reload();
                    }
                });
            }
        });
        // Ends by showing the error page, so calling this method both prepares the error state and
        // displays it.
        loadService.showCallback(ChantsErrorView.class);
    }

    /** 空页面，显示给定的图片 */
    public void showEmptyView(int imageRes) {
        // Delegates to ChantsEmptyView with the given image resource.
        ChantsEmptyView.show(loadService, imageRes);
    }

    @Override
    public void showLoading() {
        loadService.showCallback(ChantsLoadingView.class);
    }

    @Override
    public void hideLoading() {
        // Shows the content view, replacing whichever state page was showing.
        loadService.showSuccess();
    }

    @Override
    public void hideLoadingOnError() {
        // Re-runs initLoadSir, which registers the error callback again and shows the error page.
        initLoadSir();
    }

    @Override
    public void showError(ApiError error) {
        // Shows only a toast with error.message and leaves the current page state unchanged.
        ToastHelper.showDefaultToast(this, error.message);
    }
}
