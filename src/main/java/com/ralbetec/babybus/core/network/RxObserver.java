package com.ralbetec.babybus.core.network;

import io.reactivex.Observer;

/**
 * Rx的Observer基类，管理订阅
 */
public abstract class RxObserver<T> implements Observer<T> ,Disposer {

    protected final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * All subscriptions this observer receives share the one disposables container.
     */
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void dispose() {
        disposables.clear();
    }
}
