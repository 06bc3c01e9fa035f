/*
 * Supplies a reusable transformer for an Observable. Work and unsubscription run on the IO
 * scheduler, and results arrive on the Android main thread. It can optionally show a dialog on
 * subscribe.
 */
package com.ralbetec.babybus.core.network.interceptor;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Dialog;

public class RxTransformers {
    public static <T> ObservableTransformer<T, T> schedulers(){
        // Same threading with no dialog, since the null check skips the show.
        return schedulersWithDialog(null);
    }
    public static <T> ObservableTransformer<T, T> schedulersWithDialog(final Dialog dialog) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // This callback runs on the thread that calls subscribe, because
                                // subscribeOn signals onSubscribe before switching threads.
                                // Subscribe from the main thread when passing a dialog.
                                if (dialog!=null){
                                    dialog.show();
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
