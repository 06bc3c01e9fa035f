/*
 * Shows a web page inside the shared settings frame. It reads the launching intent's extras and
 * uses their "title" entry as the title-bar text. It hands the whole extras bundle to a
 * WebViewFragment as its arguments, so the fragment finds its "url" entry there. The left
 * title-bar view becomes a back button that finishes the activity.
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

public class WebViewActivity extends BaseActivity {

    private TextView backButton;
    private String title;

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
        // The intent must carry extras; title is read before initToolbar runs so that the title
        // bar can show it.
        Bundle bundle = getIntent().getExtras();

        title = bundle.getString("title");
        getTitleBarView().setVisibility(View.VISIBLE);
        backButton = (TextView) getLeftView();

        initToolbar();
        //代码实现Fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        WebViewFragment webViewFragment = new WebViewFragment();
        // Passing the same bundle means any key the caller put in the intent, such as the page
        // address, reaches the fragment.
        webViewFragment.setArguments(bundle);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            transaction.add(R.id.setting_fl_fragment, webViewFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void initToolbar() {
        if (backButton != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.common_left_back);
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
        // A missing "title" extra leaves title null, which setText shows as empty text.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void loadData() {

    }
}
