/*
 * Connects DownloadFragment's annotated fields and click methods to views in its inflated layout,
 * and disconnects them again. The constructor looks up each view by id and fails with a message
 * naming the field if the view is absent or of the wrong type. It also wires the select and delete
 * views to doChangeSelect and doChangeDelete through debouncing listeners. unbind nulls every
 * field and listener and works only once per binding.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  /**
   * Kept only so unbind can remove the click listener set here.
   */
  private View selectView;

  private View deleteView;

  @UiThread
  public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
    this.target = target;

    View view;
    target.vp_video_download_cache = Utils.findRequiredViewAsType(source, R.id.download_vp_video_download_cache, "field 'vp_video_download_cache'", ViewPager.class);
    target.pb_memory = Utils.findRequiredViewAsType(source, R.id.download_pb_memory, "field 'pb_memory'", ProgressBar.class);
    target.tv_memory = Utils.findRequiredViewAsType(source, R.id.download_tv_memory, "field 'tv_memory'", TextView.class);
    target.ll_action = Utils.findRequiredViewAsType(source, R.id.download_ll_action, "field 'll_action'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.download_tv_select, "field 'tv_select' and method 'doChangeSelect'");
    target.tv_select = Utils.castView(view, R.id.download_tv_select, "field 'tv_select'", TextView.class);
    selectView = view;
    // The debouncing listener ignores a rapid repeat click, so a double tap posts a single select
    // event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doChangeSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_tv_delete, "field 'tv_delete' and method 'doChangeDelete'");
    target.tv_delete = Utils.castView(view, R.id.download_tv_delete, "field 'tv_delete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doChangeDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFragment target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_video_download_cache = null;
    target.pb_memory = null;
    target.tv_memory = null;
    target.ll_action = null;
    target.tv_select = null;
    target.tv_delete = null;

    // Removing the listeners drops their references to the fragment.
    selectView.setOnClickListener(null);
    selectView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
