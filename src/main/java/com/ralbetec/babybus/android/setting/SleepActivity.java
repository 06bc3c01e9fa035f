/*
 * Hosts the screen for the periods when viewing is blocked. It shows the shared title bar, turns
 * the bar's left view into a back button and places a SleepFragment into the setting_fl_fragment
 * container. That layout is shared with WebViewActivity. initViews must fetch the left view before
 * initToolbar styles it. Both the back button and the hardware back key simply finish the
 * activity.
 */
package com.ralbetec.babybus.android.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

public class SleepActivity extends BaseActivity {

    private TextView backButton;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; all of the screen's work happens in the fragment.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_main;
    }

    @Override
    protected void initViews(Bundle bundle) {
        getTitleBarView().setVisibility(View.VISIBLE);
        backButton = (TextView) getLeftView();

        initToolbar();
        //代码实现Fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SleepFragment sleepFragment = new SleepFragment();
        // A recreated activity gets its fragment back from the saved state.
        if (bundle == null) {
            transaction.add(R.id.setting_fl_fragment, sleepFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void initToolbar() {
        if (backButton != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.common_left_back);
            // Bounds must be set explicitly because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws nothing for a drawable with empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backButton.setCompoundDrawablePadding(12);
            backButton.setCompoundDrawables(drawable, null, null, null);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (titleView != null) {
            titleView.setText("禁止观看时间");
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and finishes directly, returning true so the default handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
