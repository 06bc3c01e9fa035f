package com.ralbetec.babybus.core.network.interceptor;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import android.app.Dialog;

public class RxTransformers {
    public static <T> ObservableTransformer<T, T> schedulers(){
        // Same threading as schedulersWithDialog, without showing any dialog.
        return schedulersWithDialog(null);
    }
    public static <T> ObservableTransformer<T, T> schedulersWithDialog(final Dialog dialog) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                            @Override
                            public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                                // The dialog is shown on subscription; nothing in this transformer
                                // dismisses it, so the caller must.
                                if (dialog!=null){
                                    dialog.show();
                                }
                            }
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }
}
