/*
 * Application subclass that passes itself to AppContext as onCreate starts, so the static
 * getContext returns it from then on.
 */
package com.ralbetec.babybus.core;

import android.app.Application;
import android.content.Context;

/**
 * <p>描述：基本 Application</p>
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
    }

    public static Context getContext() {
        return AppContext.getContext();
    }
}
