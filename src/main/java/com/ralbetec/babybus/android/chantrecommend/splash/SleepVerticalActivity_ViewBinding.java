/*
 * Connects SleepVerticalActivity's two annotated view fields and handlers to the inflated layout,
 * and later undoes that wiring. The constructor looks up each required view by id, casts it into
 * the activity's field, keeps the view and attaches a listener that forwards to the activity
 * method. unbind may run only once: it clears the activity fields and removes both listeners, so
 * neither the activity nor the views stay referenced through this object.
 */
package com.ralbetec.babybus.android.chantrecommend.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.chantrecommend.R;

public class SleepVerticalActivity_ViewBinding implements Unbinder
{   private SleepVerticalActivity target;
 
    /**
     * Kept only so unbind can detach the listener from the same view.
     */
    private View rlSleepTimeView;
    private View unlockView;
    @UiThread
    public SleepVerticalActivity_ViewBinding(final SleepVerticalActivity target, View source)
    {   this.target = target;
        View view;
        // findRequiredView fails with the quoted description when the id is missing from source,
        // so a layout lacking either view fails at bind time.
        view = Utils.findRequiredView(source, R.id.main_rl_video_player_sleep_time, "field 'rl_video_player_sleep_time' and method 'toPlayMp3'");
        target.rl_video_player_sleep_time = Utils.castView(view, R.id.main_rl_video_player_sleep_time, "field 'rl_video_player_sleep_time'", RelativeLayout.class);
        rlSleepTimeView = view;
        // The debouncing listener drops clicks that come too soon after a previous one.
        view.setOnClickListener(new DebouncingOnClickListener()
        {   @Override
            public void doClick(View p0)
            {   target.toPlayMp3();
            }
        });

        view = Utils.findRequiredView(source, R.id.main_tv_video_player_sleep_time_unlock, "field 'tv_video_player_sleep_time_unlock' and method 'doUnLockTurnToMain'");
        target.tv_video_player_sleep_time_unlock = Utils.castView(view, R.id.main_tv_video_player_sleep_time_unlock, "field 'tv_video_player_sleep_time_unlock'", TextView.class);
        unlockView = view;
        // The listener returns the activity method's result, so whether the long click counts as
        // consumed is decided there.
        view.setOnLongClickListener(new View.OnLongClickListener()
        {   @Override
            public boolean onLongClick(View p0)
            {   return target.doUnLockTurnToMain();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {   SleepVerticalActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if(target == null)
        {   throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rl_video_player_sleep_time = null;
        target.tv_video_player_sleep_time_unlock = null;

        rlSleepTimeView.setOnClickListener(null);
        rlSleepTimeView = null;
        unlockView.setOnLongClickListener(null);
        unlockView = null;
    }
}
