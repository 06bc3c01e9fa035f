/*
 * Opens the feedback screen: initViews makes the shared title bar visible and keeps its left view
 * as a back button. initTitleBar gives that button an arrow icon, a finish-on-click listener and
 * the feedback title, and then a FeedbackFragment goes into setting_fl_fragment. All submission
 * logic lives in that fragment; this activity only hosts it.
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
 *Description：意见反馈页面的Activity
 */
public class FeedbackActivity extends BaseActivity {

    private TextView backButton;

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because the activity itself has no presenter; FeedbackFragment creates its
        // own.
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
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.setting_fl_fragment, feedbackFragment);
        }
        // Committed with state loss allowed, so a commit after the state was saved does not throw;
        // on a recreation the transaction is empty.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void loadData() {

    }

    private void initTitleBar() {
        if (backButton != null) {
            Drawable backImg=ContextCompat.getDrawable(this,R.drawable.common_left_back);
            backImg.setBounds(0, 0, backImg.getMinimumWidth(), backImg.getMinimumHeight());
            backButton.setCompoundDrawablePadding(12);
            backButton.setCompoundDrawables(backImg,null,null,null);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        if (titleView != null) {
            titleView.setText("意见反馈");
        }
    }

}
