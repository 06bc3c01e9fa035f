/*
 * Contract for presenters: attach to a view, and later detach from it.
 */
package com.ralbetec.babybus.core.mvp;

/**
 * <p>描述：MVP 的 Presenter</p>
 */
public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void detachView();
}
