/*
 * Fragment counterpart of the activity base. It maps loading to the loading callback and
 * hideLoading and showContentView to the content view. Load errors go to the error page, whose
 * retry button calls reload(). API errors become a toast through onDataLoaded, which uses the
 * fragment's context field.
 */
package com.ralbetec.babybus.core.service;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.babybus.core.mvp.BaseView;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiError;
import com.ralbetec.babybus.core.service.states.ChantsEmptyView;
import com.ralbetec.babybus.core.service.states.ChantsErrorView;
import com.ralbetec.babybus.core.service.states.ChantsLoadingView;
import com.ralbetec.babybus.core.service.toast.ToastHelper;
import com.ralbetec.babybus.core.widget.state.loadsir.core.LoadCallback;

/**
 * <p>描述：基本 BaseFragment</p>
 */
public abstract class BaseFragment<P extends BasePresenter<V>, V extends BaseView> extends com.ralbetec.babybus.core.mvp.BaseFragment<P, V> {


    @Override
    public void initLoadSir() {
        // Sets up the same error page as the activity. Refresh and load-more gestures are disabled
        // so only the retry button calls reload().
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
        // Displays the error page as soon as it is registered.
        loadService.showCallback(ChantsErrorView.class);
    }

    @Override
    public void onDataLoaded(ApiError error) {
        // Uses the context field inherited from the MVP fragment base, so it needs that field to
        // be set when an error arrives.
        ToastHelper.showDefaultToast(context,error.message);
    }

    public void showContentView() {
        // Does the same as hideLoading and is exposed publicly for callers that simply want the
        // content shown.
        loadService.showSuccess();
    }

    /** 空页面，显示给定的图片 */
    public void showEmptyView(int imageRes) {
        ChantsEmptyView.show(loadService, imageRes);
    }

    @Override
    public void showLoading() {
        loadService.showCallback(ChantsLoadingView.class);
    }

    @Override
    public void hideLoading() {
        loadService.showSuccess();
    }

    @Override
    public void hideLoadingOnError() {
        // Re-registers the error callback and shows the error page.
        initLoadSir();
    }

    @Override
    public void showError(ApiError error) {
        // Routed through onDataLoaded, so overriding that method changes how API errors are shown.
        onDataLoaded(error);
    }
}
