/*
 * Wires SleepFragment to its layout: two SwitchViews, one for night and one for day, each followed
 * by a sleep row and a rise row, each holding a TextView. Each of the four rows gets a debounced
 * listener that calls its own popup method on the fragment. Only those four views are kept,
 * because they are the only ones with listeners to remove in unbind. The switches and text views
 * are stored as fields only.
 */
package com.ralbetec.babybus.android.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralbetec.babybus.android.setting.widget.SwitchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views and click handlers of SleepFragment. unbind clears them.
 */
public class SleepFragment_ViewBinding implements Unbinder {
  private SleepFragment target;

  private View showSleepNightSleepPopupWindowView;
  private View showSleepNightRisePopupWindowView;
  private View showSleepDaySleepPopupWindowView;
  private View showSleepDayRisePopupWindowView;

  @UiThread
  public SleepFragment_ViewBinding(final SleepFragment target, View source) {
    this.target = target;

    View view;
    // No click listener is set on the switch here. SwitchView installs its own OnClickListener in
    // its constructor, and setting one here would replace it and cut off its state listener.
    target.sv_sleep_night = Utils.findRequiredViewAsType(source, R2.id.sv_sleep_night, "field 'sv_sleep_night'", SwitchView.class);
    // Night sleep row: the same view fills rl_night_sleep and carries the click that opens its
    // popup.
    view = Utils.findRequiredView(source, R2.id.rl_sleep_night_sleep, "field 'rl_sleep_night_sleep' and method 'showSleepNightSleepPopupWindow'");
    target.rl_sleep_night_sleep = Utils.castView(view, R2.id.rl_sleep_night_sleep, "field 'rl_sleep_night_sleep'", RelativeLayout.class);
    showSleepNightSleepPopupWindowView = view;
    // Each anonymous listener captures the final target, so every row's click goes straight to
    // that fragment's method until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSleepNightSleepPopupWindow();
      }
    });
    // The TextView inside the row is bound as a field only, with no listener of its own.
    target.tv_sleep_night_sleep = Utils.findRequiredViewAsType(source, R2.id.tv_sleep_night_sleep, "field 'tv_sleep_night_sleep'", TextView.class);
    view = Utils.findRequiredView(source, R2.id.rl_sleep_night_rise, "field 'rl_sleep_night_rise' and method 'showSleepNightRisePopupWindow'");
    target.rl_sleep_night_rise = Utils.castView(view, R2.id.rl_sleep_night_rise, "field 'rl_sleep_night_rise'", RelativeLayout.class);
    showSleepNightRisePopupWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSleepNightRisePopupWindow();
      }
    });
    target.tv_sleep_night_rise = Utils.findRequiredViewAsType(source, R2.id.tv_sleep_night_rise, "field 'tv_sleep_night_rise'", TextView.class);
    // The day switch follows the same rule as the night one: it is bound as a field only, and its
    // clicks are left to SwitchView.
    target.sv_sleep_day = Utils.findRequiredViewAsType(source, R2.id.sv_sleep_day, "field 'sv_sleep_day'", SwitchView.class);
    // The two day rows repeat the night pattern, each with its own saved view and popup method.
    view = Utils.findRequiredView(source, R2.id.rl_sleep_day_sleep, "field 'rl_sleep_day_sleep' and method 'showSleepDaySleepPopupWindow'");
    target.rl_sleep_day_sleep = Utils.castView(view, R2.id.rl_sleep_day_sleep, "field 'rl_sleep_day_sleep'", RelativeLayout.class);
    showSleepDaySleepPopupWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSleepDaySleepPopupWindow();
      }
    });
    target.tv_sleep_day_sleep = Utils.findRequiredViewAsType(source, R2.id.tv_sleep_day_sleep, "field 'tv_sleep_day_sleep'", TextView.class);
    view = Utils.findRequiredView(source, R2.id.rl_sleep_day_rise, "field 'rl_sleep_day_rise' and method 'showSleepDayRisePopupWindow'");
    target.rl_sleep_day_rise = Utils.castView(view, R2.id.rl_sleep_day_rise, "field 'rl_sleep_day_rise'", RelativeLayout.class);
    showSleepDayRisePopupWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSleepDayRisePopupWindow();
      }
    });
    target.tv_sleep_day_rise = Utils.findRequiredViewAsType(source, R2.id.tv_sleep_day_rise, "field 'tv_sleep_day_rise'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepFragment target = this.target;
    // A second call fails here because this.target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten fragment fields are nulled, including the two switches and four text views that
    // never had a listener.
    target.sv_sleep_night = null;
    target.rl_sleep_night_sleep = null;
    target.tv_sleep_night_sleep = null;
    target.rl_sleep_night_rise = null;
    target.tv_sleep_night_rise = null;
    target.sv_sleep_day = null;
    target.rl_sleep_day_sleep = null;
    target.tv_sleep_day_sleep = null;
    target.rl_sleep_day_rise = null;
    target.tv_sleep_day_rise = null;

    // Only the four rows had listeners attached, so only their four saved views need to be
    // detached here.
    showSleepNightSleepPopupWindowView.setOnClickListener(null);
    showSleepNightSleepPopupWindowView = null;

    showSleepNightRisePopupWindowView.setOnClickListener(null);
    showSleepNightRisePopupWindowView = null;

    showSleepDaySleepPopupWindowView.setOnClickListener(null);
    showSleepDaySleepPopupWindowView = null;

    showSleepDayRisePopupWindowView.setOnClickListener(null);
    showSleepDayRisePopupWindowView = null;
  }
}
