/*
 * Base for MVP activities. It sets a shared layout that holds a toolbar and a content frame,
 * inflates the subclass layout into that frame, binds views, registers the content for load states
 * and attaches the presenter. onCreate then runs initToolbar, initViews, initListeners, initData
 * and loadData, in that order; onDestroy detaches the presenter and unbinds. The title bar getters
 * look up fixed ids in the shared layout.
 */
package com.ralbetec.babybus.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.widget.state.StateManager;
import com.ralbetec.babybus.core.widget.state.loadsir.core.LoadService;

/**
 * <p>描述：MVP Activity 基类：标题栏、页面内容、页面状态与 Presenter</p>
 * 页面布局放在标题栏下面；之后依次调用 initToolbar、initViews、initListeners、initData、loadData。
 */
public abstract class BaseMvpActivity<P extends BasePresenter<V>, V extends BaseView> extends AppCompatActivity implements BaseView {

    protected Context context;
    protected P presenter;
    protected Toolbar toolbar;
    protected View titleBar;
    protected LoadService loadService;
    private Unbinder unbinder;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.common_activity_base);
        toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        // titleBar starts out as the toolbar, and getTitleBarView returns whatever it holds.
        titleBar = toolbar;
        ViewGroup container = (ViewGroup) findViewById(R.id.common_fl_content);
        // Inflated with the container as parent but not attached, so the root layout params of the
        // subclass are kept; addView attaches it next.
        View content = LayoutInflater.from(this).inflate(getLayoutId(), container, false);
        container.addView(content);
        // Binding after addView lets ButterKnife find the subclass layout's views through the
        // activity.
        unbinder = ButterKnife.bind(this);
        // Only the content frame gets load states, so the toolbar stays in place over the loading
        // and error pages.
        loadService = StateManager.getDefault().register(content);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        initToolbar(savedInstanceState);
        initViews(savedInstanceState);
        initListeners();
        initData(savedInstanceState);
        // loadData always runs here; the activity has no lazy loading.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected void initToolbar(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initListeners() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    public void loadData() {
    }

    /** 错误页的刷新：回到内容并重新加载 */
    public void reload() {
        loadService.showSuccess();
        loadData();
    }

    public void initLoadSir() {
    }

    public void dismissProgress() {
    }

    public View getTitleBarView() {
        return titleBar;
    }

    public View getTitleView() {
        return findViewById(R.id.common_tv_title);
    }

    public View getLeftView() {
        return findViewById(R.id.common_tv_left);
    }

    /**
     * The back view is the same view as the left view.
     */
    public View getBackView() {
        return getLeftView();
    }

    public View getRightView() {
        return findViewById(R.id.common_tv_right);
    }

    public View getTabView() {
        return findViewById(R.id.common_tab_layout);
    }
}
