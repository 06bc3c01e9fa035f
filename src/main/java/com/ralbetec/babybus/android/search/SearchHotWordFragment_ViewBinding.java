/*
 * The constructor must run on the fragment's inflated layout passed as source, and unbind exactly
 * once afterwards; until then the binding keeps references to the fragment and the clear view.
 */
package com.ralbetec.babybus.android.search;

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
 * Binds the views and click handler of SearchHotWordFragment. unbind clears them.
 */
public class SearchHotWordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SearchHotWordFragment target;

  /**
   * Kept so unbind can remove the click listener, which holds the fragment through its closure.
   */
  private View clearView;

  @UiThread
  public SearchHotWordFragment_ViewBinding(final SearchHotWordFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the id is missing from source or its view
    // has the wrong type.
    target.ll_history_word_parent = Utils.findRequiredViewAsType(source, R.id.search_ll_history_word_parent, "field 'll_history_word_parent'", LinearLayout.class);
    target.ll_history_word = Utils.findRequiredViewAsType(source, R.id.search_ll_history_word, "field 'll_history_word'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.search_tv_history_clear, "field 'tv_history_clear' and method 'doClear'");
    target.tv_history_clear = Utils.castView(view, R.id.search_tv_history_clear, "field 'tv_history_clear'", TextView.class);
    clearView = view;
    // The debouncing listener ignores further clicks until the main thread has run its re-enable
    // post, so a double tap calls doClear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClear();
      }
    });
    target.ll_not_find_tip = Utils.findRequiredViewAsType(source, R.id.search_ll_not_find_tip, "field 'll_not_find_tip'", LinearLayout.class);
    target.ll_key_word_parent = Utils.findRequiredViewAsType(source, R.id.search_ll_key_word_parent, "field 'll_key_word_parent'", LinearLayout.class);
    target.rv_key_word = Utils.findRequiredViewAsType(source, R.id.search_rv_key_word, "field 'rv_key_word'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHotWordFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_history_word_parent = null;
    target.ll_history_word = null;
    target.tv_history_clear = null;
    target.ll_not_find_tip = null;
    target.ll_key_word_parent = null;
    target.rv_key_word = null;

    clearView.setOnClickListener(null);
    clearView = null;
  }
}
