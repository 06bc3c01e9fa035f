/*
 * Shows the privacy policy in a full activity whose title bar has a back control that finishes it.
 * initViews loads a local policy file when FileUtils reports that it exists, otherwise the URL
 * from PrivacyUrlConfig. onDestroy detaches and destroys the WebView.
 */
package com.ralbetec.babybus.android.chantrecommend.privacealert;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralbetec.babybus.android.chantrecommend.R;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.util.FileUtils;

public class PrivacyDefaultActivity extends BaseActivity {
    private TextView backView;
    private TextView titleView;
    private WebView policyWebView;

    @Override
    public void dismissProgress() {
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_privacy_default;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getTitleBarView().setVisibility(View.VISIBLE);
        backView = (TextView) getBackView();
        titleView = (TextView) getTitleView();
        policyWebView = (WebView) findViewById(R.id.setting_wv_privacy);
        setupTitleBar();
        // UTF-8 is the fallback encoding for pages, such as the local file, that declare none.
        policyWebView.getSettings().setDefaultTextEncodingName("utf-8");
        String filePath = PrivacyFileUtils.getPrivacyFilePath(this);
        String path = "file://" + filePath;
        // Same local-first choice as the dialog, but the fallback URL comes from PrivacyUrlConfig
        // rather than from a listener.
        if (FileUtils.exists(filePath)) {
            policyWebView.loadUrl(path);
        } else {
            policyWebView.loadUrl(PrivacyUrlConfig.getUrl());
        }
    }

    private void setupTitleBar() {
        if (backView != null) {
            Drawable backDrawable = ContextCompat.getDrawable(this, R.drawable.common_left_back);
            // setCompoundDrawables draws with the drawable's own bounds, so these are set to its
            // minimum size first; 12 pixels of padding separate the icon from the text.
            backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
            backView.setCompoundDrawablePadding(12);
            backView.setCompoundDrawables(backDrawable, null, null, null);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (titleView != null) {
            // The title is a fixed literal rather than a string resource.
            titleView.setText("隐私政策");
        }
    }


    @Override
    public void onDestroy() {
        // Removed from its parent before destroy, as in the dialog, and nulled afterwards.
        if (policyWebView != null) {
            policyWebView.clearHistory();
            ((ViewGroup) policyWebView.getParent()).removeView(policyWebView);
            policyWebView.destroy();
            policyWebView = null;
        }
        super.onDestroy();
    }
}
