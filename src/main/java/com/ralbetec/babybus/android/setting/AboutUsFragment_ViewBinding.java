/*
 * Wires AboutUsFragment to its layout. The constructor finds each view by id in source, stores it
 * in the fragment's fields, and attaches debounced listeners that forward clicks to
 * turnToCopyright and turnToContact. unbind reverses this and may run only once per binding.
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

/**
 * Binds the views and click handlers of AboutUsFragment. unbind clears them.
 */
public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  /**
   * Held separately because unbind nulls the fragment's fields before it detaches the listeners,
   * so these are the references left to detach them from.
   */
  private View turnToCopyrightView;
  private View turnToContactView;

  @UiThread
  public AboutUsFragment_ViewBinding(final AboutUsFragment target, View source) {
    this.target = target;

    View view;
    target.setting_tv_version = Utils.findRequiredViewAsType(source, R2.id.setting_tv_version, "field 'setting_tv_version'", TextView.class);
    // One lookup serves both the rl_copyright field and its click handler, so the description
    // names both. Butter Knife uses that text in its error if the id is missing.
    view = Utils.findRequiredView(source, R2.id.rl_copyright, "field 'rl_copyright' and method 'turnToCopyright'");
    target.rl_copyright = Utils.castView(view, R2.id.rl_copyright, "field 'rl_copyright'", RelativeLayout.class);
    turnToCopyrightView = view;
    // DebouncingOnClickListener drops repeat clicks that come in the same short window, so a quick
    // double tap calls turnToCopyright once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToCopyright();
      }
    });
    view = Utils.findRequiredView(source, R2.id.rl_contact, "field 'rl_contact' and method 'turnToContact'");
    target.rl_contact = Utils.castView(view, R2.id.rl_contact, "field 'rl_contact'", RelativeLayout.class);
    turnToContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsFragment target = this.target;
    // target is cleared just below, so a second unbind call throws here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting_tv_version = null;
    target.rl_copyright = null;
    target.rl_contact = null;

    // Detaching the listener also drops the anonymous class's captured reference to the fragment.
    turnToCopyrightView.setOnClickListener(null);
    turnToCopyrightView = null;

    turnToContactView.setOnClickListener(null);
    turnToContactView = null;
  }
}
