/*
 * ButterKnife binder for MainActivity: the constructor looks up the pager and the tab layout in
 * source and writes them into the activity's fields, and unbind sets them back to null.
 */
package com.ralbetec.babybus.android.chantrecommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in the message.
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewPager, "field 'mainViewPager'", CustomViewPager.class);
    target.mainBottomTabLayout = Utils.findRequiredViewAsType(source, R.id.main_bottom_tab_layout, "field 'mainBottomTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainViewPager = null;
    target.mainBottomTabLayout = null;
  }
}
