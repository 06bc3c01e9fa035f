package com.ralbetec.babybus.core.network;

import a.a.r;

/**
 * Rx的Observer基类，管理订阅
 */
public abstract class RxObserver<T> implements r<T> ,Disposer {

    protected final a.a.b.a_2 disposables = new a.a.b.a_2();

    /**
     * All subscriptions this observer receives share the one disposables container.
     */
    @Override
    public void onSubscribe(a.a.b.b_2 disposable) {
        disposables.a(disposable);
    }

    @Override
    public void dispose() {
        disposables.a();
    }
}
