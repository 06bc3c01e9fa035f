/*
 * Wires FeedbackFragment to its layout. The two EditTexts are only stored as fields. tv_submit and
 * tv_join_us are stored and also given debounced listeners that call doSubmit and turnToJoinUs.
 * The views behind those two listeners are kept so unbind can detach them after nulling the
 * fragment's fields. A second unbind throws.
 */
package com.ralbetec.babybus.android.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views and click handlers of FeedbackFragment. unbind clears them.
 */
public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  private View doSubmitView;
  private View turnToJoinUsView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    // Views the fragment only reads or writes get no listener. A missing id fails here, with the
    // quoted field name in the message.
    target.et_content = Utils.findRequiredViewAsType(source, R2.id.et_content, "field 'et_content'", EditText.class);
    target.et_contact = Utils.findRequiredViewAsType(source, R2.id.et_contact, "field 'et_contact'", EditText.class);
    view = Utils.findRequiredView(source, R2.id.tv_submit, "field 'tv_submit' and method 'doSubmit'");
    target.tv_submit = Utils.castView(view, R2.id.tv_submit, "field 'tv_submit'", TextView.class);
    doSubmitView = view;
    // Debounced so that a double tap on submit reaches doSubmit only once within the debounce
    // window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSubmit();
      }
    });
    view = Utils.findRequiredView(source, R2.id.tv_join_us, "field 'tv_join_us' and method 'turnToJoinUs'");
    target.tv_join_us = Utils.castView(view, R2.id.tv_join_us, "field 'tv_join_us'", TextView.class);
    turnToJoinUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToJoinUs();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    // Because this.target is set to null right after the check, each binding can be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.et_contact = null;
    target.tv_submit = null;
    target.tv_join_us = null;

    // The listeners are removed after the fragment fields are nulled, which works only because the
    // views were saved in this class's own fields.
    doSubmitView.setOnClickListener(null);
    doSubmitView = null;

    turnToJoinUsView.setOnClickListener(null);
    turnToJoinUsView = null;
  }
}
