/*
 * Hosts the about-us screen inside the shared setting layout: initViews shows the title bar, takes
 * its left view as a back control, styles and titles it through initTitleBar, then places an
 * AboutUsFragment in the setting_fl_fragment container. The left view must be fetched before
 * initTitleBar runs, since that method skips the back styling when backButton is null.
 */
package com.ralbetec.babybus.android.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * Description： 关于我们的Activity
 */
public class AboutUsActivity extends BaseActivity {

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
        // The cast assumes the base class's left view is a TextView; any other view type fails
        // here with ClassCastException.
        backButton = (TextView) getLeftView();
        initTitleBar();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.setting_fl_fragment, aboutUsFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void loadData() {

    }

    private void initTitleBar() {
        if (backButton != null) {
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds take the
            // drawable's minimum size.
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
            titleView.setText("关于我们");
        }
    }
}
