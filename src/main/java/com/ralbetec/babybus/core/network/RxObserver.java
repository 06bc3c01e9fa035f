/*
 * Base observer that collects every subscription it receives, so dispose can cancel them all at
 * once.
 */
package com.ralbetec.babybus.core.network;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Rx的Observer基类，管理订阅
 */
public abstract class RxObserver<T> implements Observer<T> ,Disposer {

    protected final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onSubscribe(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void dispose() {
        // clear disposes the held subscriptions but leaves the container usable for later ones.
        disposables.clear();
    }
}
