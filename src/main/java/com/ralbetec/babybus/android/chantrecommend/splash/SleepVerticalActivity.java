/*
 * Shows a full-screen sleep lock that the splash opens during a configured sleep period, with a
 * night or day background chosen from the sleep_time extra. The screen is left either by a long
 * press on the unlock text, which opens MainActivity, or by two back presses within two seconds,
 * which just close it.
 */
package com.ralbetec.babybus.android.chantrecommend.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ralbetec.babybus.android.chantrecommend.MainActivity;
import com.ralbetec.babybus.android.chantrecommend.R;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.toast.ToastHelper;

/**
 * 竖屏锁屏模式
 */
public class SleepVerticalActivity extends BaseActivity
{   @BindView(R.id.main_rl_video_player_sleep_time)
    RelativeLayout rl_video_player_sleep_time;
    @BindView(R.id.main_tv_video_player_sleep_time_unlock)
    TextView   tv_video_player_sleep_time_unlock;

    /**
     * Starting at zero makes the first back press always count as a first press, since the elapsed
     * time then exceeds 2000 ms.
     */
    private long lastBackPressTime = 0;//记录上次按返回键的时间

    @Override
    protected int getLayoutId()
    {   return R.layout.main_activity_sleep;
    }

    @Override
    public void initListeners()
    {
    }

    @Override
    protected BasePresenter createPresenter()
    {   return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {   int time = getIntent().getIntExtra("sleep_time", 0);
        // Only 1 selects the night image; 2 from the splash and the default 0 both show the day
        // image.
        if(time==1)
        {   rl_video_player_sleep_time.setBackgroundResource(R.drawable.main_sleep_night);
        }else
        {   rl_video_player_sleep_time.setBackgroundResource(R.drawable.main_sleep_day);
        }
    }

    @OnClick(R.id.main_rl_video_player_sleep_time)
    void toPlayMp3()
    {
    }

    @OnLongClick(R.id.main_tv_video_player_sleep_time_unlock)
    boolean doUnLockTurnToMain()
    {   startActivity(new Intent(context, MainActivity.class));
        finish();
        // Returning false reports the long click as not consumed.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {   if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
     {   exitOnDoubleBack();   return true;
     }
     // Repeat events from a held back key, and all other keys, get the base activity's handling.
     return super.onKeyDown(keyCode, event);
    }
     //判断是否执行退出操作
    private void exitOnDoubleBack()
    {   if (System.currentTimeMillis() - lastBackPressTime > 2000)
        {   ToastHelper.showDefaultToast(SleepVerticalActivity.this, "再按一次退出");
            // Example: presses at 0 ms and 1500 ms close the screen, while a second press at 2500
            // ms shows the toast again and starts a new two-second window.
            lastBackPressTime = System.currentTimeMillis();
        } else
        {   finish();
        }
    }
}
