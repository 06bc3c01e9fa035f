/*
 * Loads the address given in its "url" argument into a WebView and tracks loading with a progress
 * bar. initViews makes the window translucent and configures the WebView's settings and clients
 * before it loads the page. This order means the first request already uses the chosen cache mode
 * and reports progress to ProgressChromeClient, which hides the bar once progress reaches 100.
 * onDestroy detaches and destroys the WebView before the fragment's own teardown.
 */
package com.ralbetec.babybus.android.setting;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.util.NetworkUtils;

public class WebViewFragment extends BaseFragment {
    @BindView(R2.id.pb_state)
    ProgressBar pb_state;

    @BindView(R2.id.webview)
    WebView webview;

    private String url;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_webview;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        url = getArguments().getString("url");
        initWebView();
        loadPage();
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        WebSettings webSettings = webview.getSettings();

        // When NetworkUtils reports type "0", pages come from the cache when present and fall back
        // to the network; otherwise normal cache rules apply.
        if (NetworkUtils.getNetworkType().equals("0")) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);

        webSettings.setDomStorageEnabled(true);

        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webview.setWebChromeClient(new ProgressChromeClient());
        webview.setWebViewClient(new WebPageClient());
    }

    @Override
    public void loadData() {

    }

    private void loadPage() {
        webview.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (webview != null) {
            webview.clearHistory();
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
            webview = null;
        }
        super.onDestroy();
    }

    /**
     * Only forwards page-finished and error callbacks to the default client behaviour.
     */
    class WebPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The null check guards progress callbacks that arrive while the bar is not bound. At
            // 100 the bar is hidden and stays hidden for later loads in this fragment.
            if (pb_state != null) {
                pb_state.setProgress(newProgress);
                if (newProgress >= 100) {
                    pb_state.setVisibility(View.GONE);
                }
            }
        }
    }
}
