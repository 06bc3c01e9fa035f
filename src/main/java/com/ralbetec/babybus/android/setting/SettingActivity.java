/*
 * Hosts the settings screen: initViews reveals the shared title bar and keeps its left view as a
 * back control. initTitleBar styles and titles that bar, and initViews adds a SettingFragment to
 * setting_fl_fragment on first creation. Besides the clickable back view, onKeyDown makes the
 * hardware back key finish the activity directly.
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

public class SettingActivity extends BaseActivity {

    private TextView backButton;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getTitleBarView().setVisibility(View.VISIBLE);
        backButton = (TextView) getLeftView();
        initTitleBar();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SettingFragment settingFragment = new SettingFragment();
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.setting_fl_fragment, settingFragment);
        }
        // The commit is allowed after state saving, and with a saved state it commits an empty
        // transaction.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void loadData() {

    }

    private void initTitleBar() {
        if (backButton != null) {
            // Bounds are set to the minimum size because setCompoundDrawables draws a drawable
            // only within its own bounds.
            Drawable backImg = ContextCompat.getDrawable(this, R.drawable.common_left_back);
            backImg.setBounds(0, 0, backImg.getMinimumWidth(), backImg.getMinimumHeight());
            backButton.setCompoundDrawablePadding(12);
            backButton.setCompoundDrawables(backImg, null, null, null);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        if (titleView != null) {
            titleView.setText("设置");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns true, marking the key as consumed so the base
        // class never sees it; any other key returns the base class's result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
