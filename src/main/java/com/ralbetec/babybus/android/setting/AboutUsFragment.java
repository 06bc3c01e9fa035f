/*
 * Shows the installed version and two rows that each open a web page. Both click handlers check
 * the network type first. With no connection they toast the shared no-network string. Otherwise
 * they put a title and a url into a Bundle and start WebViewActivity with it as extras. Neither
 * handler keeps state between clicks.
 */
package com.ralbetec.babybus.android.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.toast.ToastHelper;

/**
 * Description： 关于我们页面
 */
public class AboutUsFragment extends BaseFragment {

    @BindView(R2.id.setting_tv_version)
    TextView setting_tv_version;

    @BindView(R2.id.rl_copyright)
    RelativeLayout rl_copyright;

    @BindView(R2.id.rl_contact)
    RelativeLayout rl_contact;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_about_us;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Prefixes the version name with "v", so a version name of 2.1.0 is shown as v2.1.0.
        setting_tv_version.setText("v" + AppUtils.getVersionName(mActivity));
    }

    @OnClick(R2.id.rl_copyright)
    void turnToCopyright() {
        // "0" means no network connection
        if (NetworkUtils.getNetworkType().equals("0")) {
            ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net));
        } else {
            // The page is described only by the "title" and "url" extras; another page row can
            // follow this same pattern with its own pair.
            Bundle bundle = new Bundle();
            bundle.putString("title", "版权声明");
            bundle.putString("url", "http://api.example/Index/CopyRight");
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @OnClick(R2.id.rl_contact)
    void turnToContact() {
        // Same check and launch as turnToCopyright, differing only in the title and the address.
        if (NetworkUtils.getNetworkType().equals("0")) {
            ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", "联系我们");
            bundle.putString("url", "http://api.example/Index/Aboutus");
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void loadData() {

    }
}
