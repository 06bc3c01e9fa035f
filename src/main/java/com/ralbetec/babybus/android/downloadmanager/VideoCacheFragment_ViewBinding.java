/*
 * Binds VideoCacheFragment's RecyclerView field to its layout view, failing if the id is missing
 * or is not a RecyclerView, and clears the field on unbind, which throws if called a second time.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoCacheFragment_ViewBinding implements Unbinder {
  private VideoCacheFragment target;

  @UiThread
  public VideoCacheFragment_ViewBinding(VideoCacheFragment target, View source) {
    this.target = target;

    target.rv_video_action = Utils.findRequiredViewAsType(source, R.id.download_rv_video_action, "field 'rv_video_action'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCacheFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_video_action = null;
  }
}
