package com.ralbetec.babybus.core.network.interceptor;

import a.a.d.g;
import a.a.l;
import a.a.p;
import a.a.q;

import android.app.Dialog;

public class RxTransformers {
    public static <T> q<T, T> schedulers(){
        // Same threading as schedulersWithDialog, without showing any dialog.
        return schedulersWithDialog(null);
    }
    public static <T> q<T, T> schedulersWithDialog(final Dialog dialog) {
        return new q<T, T>() {
            @Override
            public p<T> a(l<T> upstream) {
                return upstream.subscribeOn(a.a.i.a_2.b())
                        .unsubscribeOn(a.a.i.a_2.b())
                        .doOnSubscribe(new g<a.a.b.b_2>() {
                            @Override
                            public void a(a.a.b.b_2 disposable) throws Exception {
                                // The dialog is shown on subscription; nothing in this transformer
                                // dismisses it, so the caller must.
                                if (dialog!=null){
                                    dialog.show();
                                }
                            }
                        })
                        .observeOn(a.a.a.b.a_2.a());
            }
        };
    }
}
