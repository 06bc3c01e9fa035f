/*
 * Application setup run once per process. It registers loading, error and empty state views,
 * starts logging and the crash handler, and configures the API client with a client header
 * interceptor. It then initializes routing, analytics settings and the LitePal database, and
 * finally registers itself for Activity lifecycle callbacks, all of which are empty.
 */
package com.ralbetec.babybus.android.chantrecommend;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralbetec.babybus.android.chantrecommend.crash.CrashHandler;
import com.ralbetec.babybus.android.chantrecommend.util.ClientHeaders;
import com.ralbetec.babybus.core.BaseApplication;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.interceptor.ClientHeaderInfoInterceptor;
import com.ralbetec.babybus.core.service.AppRouter;
import com.ralbetec.babybus.core.service.states.ChantsEmptyView;
import com.ralbetec.babybus.core.service.states.ChantsErrorView;
import com.ralbetec.babybus.core.service.states.ChantsLoadingView;
import com.ralbetec.babybus.core.util.LogUtil;
import com.ralbetec.babybus.core.widget.state.StateManager;
import com.ralbetec.babybus.core.widget.state.loadsir.callback.Callback;
import com.ralbetec.babybus.core.widget.state.loadsir.callback.DefaultCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class MainApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onCreate() {
        super.onCreate();

        /*界面三态*/
        List<Callback> loadSirList = new ArrayList<>();
        loadSirList.add(new ChantsLoadingView());
        loadSirList.add(new ChantsErrorView());
        loadSirList.add(new ChantsEmptyView());
        // DefaultCallback.class is passed as the default state alongside the three registered
        // views.
        StateManager.Config.register(loadSirList, DefaultCallback.class);

        // Runs before the LogUtil.log calls below.
        LogUtil.init();

        /*BUG收集*/
        CrashHandler crashHandler = CrashHandler.getInstance();
        // Given the application Context rather than an Activity.
        crashHandler.init(getApplicationContext());
        ClientHeaderInfoInterceptor.Builder headerBuilder = new ClientHeaderInfoInterceptor.Builder();
        // If the header info fails, the exception is logged and the interceptor is still built
        // without that header.
        try {
            headerBuilder.addHeader("ClientHeaderInfo", ClientHeaders.getHeaderInfo());
            // getHeaderInfo is evaluated a second time just for this log line.
            LogUtil.log("test", "ClientHeaderInfo=" + ClientHeaders.getHeaderInfo());
        } catch (Exception e) {
            LogUtil.log("test", "ClientHeaderInfo2=" + e.getMessage());
            e.printStackTrace();
        }

        /*API网络*/
        ApiClient.getInstance()
                 .baseUrl(System.getProperty("chantrecommend.api.baseUrl", "http://api.example/"))
                 .addInterceptor(headerBuilder.build())
                 .enableLogging(false)
                 .enableDefaultCache();

        /*路由初始化*/
        AppRouter.init(this);

        /*友盟*/
        initAnalytics();

        /*数据库*/
        LitePal.initialize(this);
        // LitePal creates or upgrades the database on first access; getDatabase forces that now
        // instead of on the first query.
        Connector.getDatabase();

        /*Activity生命周期*/
        registerLifecycleCallbacks();
    }

    private void initAnalytics() {
        // Turns off the analytics SDK's own capture of uncaught exceptions.
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    private void registerLifecycleCallbacks() {
        // Registers this object; every callback method below is empty.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
