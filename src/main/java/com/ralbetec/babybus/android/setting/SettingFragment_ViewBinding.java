/*
 * Butter Knife binding for SettingFragment. The constructor finds every annotated view in the
 * inflated layout, stores it in the fragment's field and, for the seven clickable rows, attaches a
 * debouncing listener that calls the matching fragment method. It keeps its own references to
 * those seven rows, so that unbind can remove their listeners after nulling the fragment's fields.
 * unbind may succeed only once; a second call throws.
 */
package com.ralbetec.babybus.android.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.setting.widget.SwitchView;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null at the start of unbind, which is how a repeated unbind is detected.
     */
    private SettingFragment target;

    /**
     * Held only so that unbind can clear their click listeners after the fragment's own fields are
     * gone.
     */
    private View rlSleepView;
    private View rlWatchTimeView;
    private View rlCommentView;
    private View rlJoinUsView;
    private View rlShareView;
    private View rlFeedbackView;
    private View rlAboutUsView;

    /**
     * findRequiredView fails with the given description when an id is missing from the layout, so
     * a layout without any of these views fails at bind time rather than at first use.
     */
    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.setting_rl_sleep, "field 'rl_sleep' and method 'turnToSleep'");
        target.rl_sleep = Utils.castView(view, R.id.setting_rl_sleep, "field 'rl_sleep'", RelativeLayout.class);
        rlSleepView = view;
        // DebouncingOnClickListener drops a click that arrives before an earlier one has been
        // handled, so a quick double tap does not start the screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnToSleep();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_rl_watch_time, "field 'rl_watch_time' and method 'showWatchPop'");
        target.rl_watch_time = Utils.castView(view, R.id.setting_rl_watch_time, "field 'rl_watch_time'", RelativeLayout.class);
        rlWatchTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showWatchPop();
            }
        });
        // Views with no click handler are found and cast in one step and need no stored reference
        // here.
        target.tv_watch_time = Utils.findRequiredViewAsType(source, R.id.setting_tv_watch_time, "field 'tv_watch_time'", TextView.class);
        target.sv_cache = Utils.findRequiredViewAsType(source, R.id.setting_sv_cache, "field 'sv_cache'", SwitchView.class);
        target.sv_4g = Utils.findRequiredViewAsType(source, R.id.setting_sv_4g, "field 'sv_4g'", SwitchView.class);
        // view_sd is declared as a plain View, so no cast is done.
        target.view_sd = Utils.findRequiredView(source, R.id.setting_view_sd, "field 'view_sd'");
        target.rl_sd = Utils.findRequiredViewAsType(source, R.id.setting_rl_sd, "field 'rl_sd'", RelativeLayout.class);
        target.sv_sd = Utils.findRequiredViewAsType(source, R.id.setting_sv_sd, "field 'sv_sd'", SwitchView.class);
        view = Utils.findRequiredView(source, R.id.setting_rl_comment, "field 'rl_comment' and method 'turnToMarket'");
        target.rl_comment = Utils.castView(view, R.id.setting_rl_comment, "field 'rl_comment'", RelativeLayout.class);
        rlCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnToMarket();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_rl_join_us, "field 'rl_join_us' and method 'turnToJoinUs'");
        target.rl_join_us = Utils.castView(view, R.id.setting_rl_join_us, "field 'rl_join_us'", RelativeLayout.class);
        rlJoinUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnToJoinUs();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_rl_share, "field 'rl_share' and method 'doShare'");
        target.rl_share = Utils.castView(view, R.id.setting_rl_share, "field 'rl_share'", RelativeLayout.class);
        rlShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_rl_feedback, "field 'rl_feedback' and method 'turnToFeedback'");
        target.rl_feedback = Utils.castView(view, R.id.setting_rl_feedback, "field 'rl_feedback'", RelativeLayout.class);
        rlFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnToFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_rl_about_us, "field 'rl_about_us' and method 'turnToAboutUs'");
        target.rl_about_us = Utils.castView(view, R.id.setting_rl_about_us, "field 'rl_about_us'", RelativeLayout.class);
        rlAboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnToAboutUs();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later call hits the exception above.
        this.target = null;

        target.rl_sleep = null;
        target.rl_watch_time = null;
        target.tv_watch_time = null;
        target.sv_cache = null;
        target.sv_4g = null;
        target.view_sd = null;
        target.rl_sd = null;
        target.sv_sd = null;
        target.rl_comment = null;
        target.rl_join_us = null;
        target.rl_share = null;
        target.rl_feedback = null;
        target.rl_about_us = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer hold the fragment.
        rlSleepView.setOnClickListener(null);
        rlSleepView = null;
        rlWatchTimeView.setOnClickListener(null);
        rlWatchTimeView = null;
        rlCommentView.setOnClickListener(null);
        rlCommentView = null;
        rlJoinUsView.setOnClickListener(null);
        rlJoinUsView = null;
        rlShareView.setOnClickListener(null);
        rlShareView = null;
        rlFeedbackView.setOnClickListener(null);
        rlFeedbackView = null;
        rlAboutUsView.setOnClickListener(null);
        rlAboutUsView = null;
    }
}
