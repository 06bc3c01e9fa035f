/*
 * Holds one process-wide Context, set by BaseApplication.onCreate through the package-private
 * init. getContext and get return the same value, which is null until init has run.
 */
package com.ralbetec.babybus.core;

import android.content.Context;

/**
 * <p>描述：全局 Context，由 BaseApplication 设置</p>
 */
public class AppContext {

    private static Context context;

    static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }
}
