/*
 * Wires VideoRecordActivity to its layout. The RecyclerView and the action LinearLayout are stored
 * as fields only. The delete TextView is stored and also gets a debounced listener for
 * onRecordTvDeleteClicked. record_tv_select gets only a listener, for onRecordTvSelectClicked.
 * Both clickable views are kept so unbind can detach them.
 */
package com.ralbetec.babybus.android.videorecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views and click handlers of VideoRecordActivity. unbind clears them.
 */
public class VideoRecordActivity_ViewBinding implements Unbinder {
  private VideoRecordActivity target;

  private View selectView;

  private View deleteView;

  @UiThread
  public VideoRecordActivity_ViewBinding(final VideoRecordActivity target, View source) {
    this.target = target;

    View view;
    target.recordRvVideoAction = Utils.findRequiredViewAsType(source, R2.id.record_rv_video_action, "field 'recordRvVideoAction'", RecyclerView.class);
    target.recordLlAction = Utils.findRequiredViewAsType(source, R2.id.record_ll_action, "field 'recordLlAction'", LinearLayout.class);
    // The same view fills recordTvDelete and carries the delete click, so the description names
    // both.
    view = Utils.findRequiredView(source, R2.id.record_tv_delete, "field 'recordTvDelete' and method 'onRecordTvDeleteClicked'");
    target.recordTvDelete = Utils.castView(view, R2.id.record_tv_delete, "field 'recordTvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecordTvDeleteClicked();
      }
    });
    // record_tv_select has a click handler but no field on the activity, so it is only looked up,
    // never cast, and is reachable afterwards only through selectView.
    view = Utils.findRequiredView(source, R2.id.record_tv_select, "method 'onRecordTvSelectClicked'");
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecordTvSelectClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordActivity target = this.target;
    // this.target is set to null just after this check, so unbind works once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordRvVideoAction = null;
    target.recordLlAction = null;
    target.recordTvDelete = null;

    // selectView has to be detached too, even though no activity field was pointing at it.
    deleteView.setOnClickListener(null);
    deleteView = null;
    selectView.setOnClickListener(null);
    selectView = null;
  }
}
