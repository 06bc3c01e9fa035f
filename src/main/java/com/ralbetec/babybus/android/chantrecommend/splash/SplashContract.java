package com.ralbetec.babybus.android.chantrecommend.splash;

import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.mvp.BaseView;

public class SplashContract {
    /**
     * Implemented by SplashPresenter and cast to in SplashActivity.initListeners.
     */
    interface Presenter extends BasePresenter<BaseView> {
        void initSplash();
    }
}
