/*
 * Stores WebViewFragment's progress bar and WebView in its fields. No listeners are attached, so
 * unbind only has to null those two fields.
 */
package com.ralbetec.babybus.android.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of WebViewFragment. unbind clears them.
 */
public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    this.target = target;

    target.pb_state = Utils.findRequiredViewAsType(source, R2.id.pb_state, "field 'pb_state'", ProgressBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R2.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    // As in the other bindings, this.target is cleared right after the check, so a repeated unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb_state = null;
    target.webview = null;
  }
}
