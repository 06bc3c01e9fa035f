/*
 * Base for MVP fragments. It inflates the subclass layout, binds views with ButterKnife, wraps the
 * root in a load state layout, and creates and attaches the presenter; then it runs initViews,
 * initListeners and loading, in that order. Loading happens either at once in onViewCreated or
 * lazily the first time the page is visible, tracked by lazyLoaded and isPageVisible;
 * setUserVisibleHint updates visibility for pages inside a ViewPager. onDestroyView detaches the
 * presenter and unbinds the views.
 */
package com.ralbetec.babybus.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbetec.babybus.core.network.ApiError;
import com.ralbetec.babybus.core.widget.state.StateManager;
import com.ralbetec.babybus.core.widget.state.loadsir.core.LoadService;

/**
 * <p>描述：MVP Fragment 基类：页面内容、页面状态与 Presenter</p>
 * 视图生成后依次调用 initViews、initListeners、loadData；页面可见时调用 refreshData。
 */
public abstract class BaseFragment<P extends BasePresenter<V>, V extends BaseView> extends Fragment implements BaseView {

    protected Context context;
    /**
     * Cast in onAttach, so the hosting activity must extend BaseMvpActivity or attaching throws
     * ClassCastException.
     */
    protected BaseMvpActivity mActivity;
    /** 页面是否对用户可见（ViewPager 中由 setUserVisibleHint 设置） */
    protected boolean isPageVisible = true;
    protected P presenter;
    protected View rootView;
    protected LoadService loadService;
    private Unbinder unbinder;
    /**
     * Set once the lazy load has run, so later visible moments only call onPageVisible.
     */
    private boolean lazyLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mActivity = (BaseMvpActivity) getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isPageVisible = isVisibleToUser;
        // rootView is null before onCreateView, so a hint that arrives earlier only records
        // visibility; onViewCreated then calls refreshData.
        if (isVisibleToUser && rootView != null) {
            refreshData();
        }
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        loadService = StateManager.getDefault().register(rootView);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        // Returns the state wrapper, not rootView, so the loading, error and content states can
        // replace one another in the fragment's view.
        return loadService.getLoadLayout();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(rootView, savedInstanceState);
        initListeners();
        // With lazy loading on, loadData is left to refreshData, which runs it the first time the
        // page is visible.
        if (!isLazyLoadEnabled()) {
            loadData();
        }
        if (isPageVisible) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected void initViews(View view, Bundle savedInstanceState) {
    }

    protected void initListeners() {
    }

    public void loadData() {
    }

    /** 页面变为可见时调用；延迟加载的页面在第一次可见时加载数据 */
    protected void refreshData() {
        // With lazy loading on, the first call runs loadData and later calls skip it; with it off,
        // loadData has already run in onViewCreated.
        if (isLazyLoadEnabled() && !lazyLoaded) {
            lazyLoaded = true;
            loadData();
        }
        onPageVisible();
    }

    /** 为 true 时，数据在页面第一次可见时才加载 */
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    public void onPageVisible() {
    }

    /** 错误页的刷新：回到内容并重新加载 */
    public void reload() {
        // The content state is shown again before the request starts, so the error page disappears
        // at once.
        loadService.showSuccess();
        loadData();
    }

    public void initLoadSir() {
    }

    public void onDataLoaded(ApiError error) {
    }
}
