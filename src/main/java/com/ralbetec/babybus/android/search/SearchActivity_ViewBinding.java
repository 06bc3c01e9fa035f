/*
 * Connects SearchActivity's view fields and click handlers to views found under the given root.
 * The constructor looks up each required view by id and casts it into its field; for the back,
 * search and delete views it also attaches a DebouncingOnClickListener that forwards to doBack,
 * doSearch or doDelete. Those three views are kept here so unbind can detach their listeners;
 * unbind works once and throws on a second call.
 */
package com.ralbetec.babybus.android.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private SearchActivity target;

  private View searchView;
  private View deleteView;
  private View backView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is not
    // found under source.
    view = Utils.findRequiredView(source, R.id.search_iv_back, "field 'iv_back' and method 'doBack'");
    target.iv_back = Utils.castView(view, R.id.search_iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    // The debouncing listener collapses rapid repeat clicks, so a quick double tap triggers the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_tv_search, "field 'tv_search' and method 'doSearch'");
    target.tv_search = Utils.castView(view, R.id.search_tv_search, "field 'tv_search'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearch();
      }
    });
    // The edit text and the frame have no click handler, so they are only found and cast.
    target.et_search_word = Utils.findRequiredViewAsType(source, R.id.search_et_search_word, "field 'et_search_word'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_iv_delete, "field 'iv_delete' and method 'doDelete'");
    target.iv_delete = Utils.castView(view, R.id.search_iv_delete, "field 'iv_delete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doDelete();
      }
    });
    target.search_fl_fragment = Utils.findRequiredViewAsType(source, R.id.search_fl_fragment, "field 'search_fl_fragment'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.iv_back = null;
    target.tv_search = null;
    target.et_search_word = null;
    target.iv_delete = null;
    target.search_fl_fragment = null;

    // Removing the listeners drops the views' references back to the activity held by the
    // anonymous classes.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
