package com.ralbetec.babybus.core.mvp;

/**
 * <p>描述：Presenter 基类，持有 View</p>
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {

    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
