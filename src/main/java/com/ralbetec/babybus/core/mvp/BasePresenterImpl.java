/*
 * Presenter base that holds the attached view and tracks each request started through subscribe.
 * detachView clears the view and disposes every tracked request.
 */
package com.ralbetec.babybus.core.mvp;

import com.ralbetec.babybus.core.network.Disposer;
import com.ralbetec.babybus.core.network.RxObserver;
import com.ralbetec.babybus.core.network.interceptor.RxTransformers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：Presenter 基类，持有 View</p>
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {

    protected V view;
    private final List<Disposer> requests = new ArrayList<>();

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The view is cleared first, so code that runs after detach sees null and must check for
        // it before use.
        view = null;
        for (Disposer request : requests) {
            request.dispose();
        }
        requests.clear();
    }

    /** 在 io 线程请求，主线程回调；detachView 时取消 */
    @SuppressWarnings("unchecked")
    protected void subscribe(Observable observable, RxObserver observer) {
        // Recorded before subscribing, so the request is disposed on detach even while it is still
        // running.
        requests.add(observer);
        observable.compose(RxTransformers.schedulers()).subscribe(observer);
    }
}
