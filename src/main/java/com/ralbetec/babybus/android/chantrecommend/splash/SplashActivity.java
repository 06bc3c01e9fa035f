/*
 * Runs the launch screen: it starts the presenter's background setup, makes sure the privacy
 * policy is agreed, then after a two-second delay picks where to go. Navigation is scheduled at
 * once when consent is already stored, or else from the consent dialog's agree callback.
 * computeSleepMode compares the current time with the saved sleep windows and yields 0 for the
 * main screen, 1 for night sleep or 2 for day sleep, and navigate opens MainActivity or
 * SleepVerticalActivity to match. The pending delayed emission is held in disposable so onDestroy
 * can cancel it.
 */
package com.ralbetec.babybus.android.chantrecommend.splash;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;

import com.ralbetec.babybus.android.chantrecommend.MainActivity;
import com.ralbetec.babybus.android.chantrecommend.R;
import com.ralbetec.babybus.android.chantrecommend.privacealert.PrivaceAlertDiaFrag;
import com.ralbetec.babybus.android.chantrecommend.privacealert.PrivacyDialogListener;
import com.ralbetec.babybus.android.chantrecommend.privacealert.PrivacyFileUtils;
import com.ralbetec.babybus.android.chantrecommend.privacealert.PrivacyUrlConfig;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;

import java.util.concurrent.TimeUnit;

/**
 * 开屏页面
 */
public class SplashActivity extends BaseActivity
{   private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {   super.onCreate(savedInstanceState);
        // When the intent brings an existing task to the front, this splash finishes right away,
        // so the running task is shown instead of a second startup screen.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {   finish();
        }
    }

    @Override
    protected int getLayoutId()
    {   return R.layout.main_activity_splash;
    }

    @Override
    public void initListeners()
    {   ((SplashContract.Presenter) presenter).initSplash();
        if (PrivacyFileUtils.isAgreed(this))
        {   scheduleNavigation();
        } else
        {   showPrivacyAlert();
        }
    }
    /**
     * Until the privacy policy has been agreed, the splash waits on the consent dialog: agree
     * goes on to the navigation, disagree leaves the app.
     */
    private void showPrivacyAlert()
    {   PrivaceAlertDiaFrag.newInstance(new PrivacyDialogListener()
        {   @Override
            public void onAgree()
            {   scheduleNavigation();
            }
            @Override
            public void onDisagree()
            {   finish();
            }
            // Closing the dialog without a choice does nothing, so the splash keeps waiting.
            @Override
            public void onDismiss()
            {
            }
            @Override
            public String getPrivacyUrl()
            {   return PrivacyUrlConfig.getUrl();
            }
        }, false).show(getSupportFragmentManager(), "privacy");
    }
    @Override
    protected BasePresenter createPresenter()
    {   return createSplashPresenter();
    }

    protected SplashContract.Presenter createSplashPresenter()
    {   return new SplashPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {   titleBar.setVisibility(View.GONE);
    }

    private void scheduleNavigation()
    {   new Observable<Integer>()
    {   @Override
        protected void subscribeActual(Observer<? super Integer> observer)
        {   observer.onNext(computeSleepMode());
        }
    }.delay(2, TimeUnit.SECONDS)
    .subscribeOn(Schedulers.newThread())
    .unsubscribeOn(Schedulers.newThread())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(new Observer<Integer>()
    {   @Override
        public void onSubscribe(Disposable disposable)
        {   SplashActivity.this.disposable=disposable;
        }

        // Arrives on the main thread because of observeOn, two seconds after subscription,
        // carrying the single value computeSleepMode produced on a new thread.
        @Override
        public void onNext(Integer t)
        {   navigate(t);
        }
        // The source only ever calls onNext, so these callbacks have nothing to handle.
        @Override
        public void onError(Throwable e)
        {
        }
        @Override
        public void onComplete()
        {
        }
        public void navigate(Integer sleepMode)
            {   Intent intent;
                if(sleepMode == 0)
                {   intent= new Intent(context, MainActivity.class);
                }else
                {   intent= new Intent(context, SleepVerticalActivity.class);
                    // The sleep screen reads this extra to pick its background, and only 1 means
                    // night.
                    intent.putExtra("sleep_time",sleepMode);
                }
                startActivity(intent);
                // Finishing removes the splash, so going back from the next screen does not return
                // here.
                finish();
            }
        });
    }

    private int computeSleepMode()
    {   int sleepMode;
        // HH:mm is zero-padded 24-hour time, so comparing these strings orders them like clock
        // times.
        String currentTime = DateFormat.format("HH:mm", System.currentTimeMillis()).toString();//当前时间
        VideoSettingBean setting = VideoSettingHelper.getVideoSetting();
        if(setting.isCanSleepNight())
        {   boolean isSleepTime = currentTime.compareTo(setting.getSleepNightSleepTime()) > 0 || currentTime.compareTo(setting.getSleepNightRiseTime()) < 0;
                sleepMode = isSleepTime ? 1 : 0;
        } else
        {   sleepMode = 0;
        }

        // Night takes precedence; the day window is checked only when night did not match.
        if(sleepMode == 0)
        {   if(setting.isCanSleepDay())
            {   boolean isSleepTime = currentTime.compareTo(setting.getSleepDaySleepTime()) > 0 && currentTime.compareTo(setting.getSleepDayRiseTime()) < 0;
                sleepMode = isSleepTime ? 2 : 0;
            } else
            {   sleepMode = 0;
            }
        }
        return sleepMode;
    }

    @Override
    protected void onDestroy()
    {   super.onDestroy();
        // Cancels a navigation still waiting on the delay, so a destroyed splash never starts the
        // next screen.
        if(disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    /**
     * Returning false without calling super gives every key, back included, none of the base
     * activity's handling while the splash is shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {   return false;
    }

}
