/*
 * Shows the privacy-policy prompt as a full-screen, bottom-gravity dialog with a WebView, a title
 * and agree/cancel buttons. The caller builds it through newInstance, which stores the listener
 * and the background choice before any view exists. onCreateView then binds the views, configures
 * the WebView and loads the policy page, preferring a local file over the listener's URL. Agreeing
 * dismisses the dialog, records agreement through PrivacyFileUtils and calls onAgree, while
 * cancelling only calls onDisagree. Both dismiss overrides report onDismiss, and onDestroy tears
 * down the WebView and any pending timer.
 */
package com.ralbetec.babybus.android.chantrecommend.privacealert;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbetec.babybus.android.chantrecommend.R;
import com.ralbetec.babybus.core.util.FileUtils;

public class PrivaceAlertDiaFrag extends DialogFragment {
    FrameLayout frameRoot;
    TextView titleView;
    TextView contentView;
    TextView sureView;
    TextView cancelView;
    WebView webView;
    ProgressBar progressBar;
    LinearLayout rootLayout;
    /**
     * Picks the light or the default background colour applied in bindViews; it stays false unless
     * newInstance or setLightBackground sets it.
     */
    private boolean lightBackground = false;
    PrivacyDialogListener listener;
    /**
     * Cancelled and cleared both when the page reaches 100% progress and in onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Set by ProgressChromeClient once progress reaches 100; hasPartialLoad is set for progress
     * from 20 up to 99.
     */
    boolean loadFinished;
    boolean hasPartialLoad;

    /**
     * The Bundle is empty, so listener and lightBackground live only in fields and must be set
     * here before onCreateView reads them.
     */
    public static PrivaceAlertDiaFrag newInstance(PrivacyDialogListener listener, boolean lightBackground) {
        Bundle args = new Bundle();
        PrivaceAlertDiaFrag fragment = new PrivaceAlertDiaFrag();
        fragment.setArguments(args);
        fragment.setListener(listener);
        fragment.setLightBackground(lightBackground);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; the transparent background
        // lets the layout's own background show, and the window is sized to the display metrics.
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.common_transparent)));
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, dm.heightPixels);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is MATCH_PARENT unless the window flags equal exactly 66816, in which case the
        // measured pixel height is used instead.
        if (window.getAttributes().flags != 66816) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = dm.heightPixels;
        }
        window.setAttributes(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_dialog_privace_alert, container, false);
        prepare();
        bindViews(view);
        return view;
    }

    private void prepare() {
    }


    private void bindViews(View view) {
        // getDialog can return null, so the key listener is attached only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    // Only the back key-up is forwarded to the activity's onKeyDown and consumed;
                    // returning true keeps the dialog from running its own back handling, while
                    // every other key returns false.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, event);
                        handled = true;
                    }
                    return handled;
                }
            });
        }

        titleView = (TextView) view.findViewById(R.id.privace_dialog_title);
        contentView = (TextView) view.findViewById(R.id.privace_dialog_content);
        progressBar = (ProgressBar) view.findViewById(R.id.privace_pb_state);
        sureView = (TextView) view.findViewById(R.id.privace_dialog_sure);
        cancelView = (TextView) view.findViewById(R.id.privace_dialog_cancel);
        rootLayout = (LinearLayout) view.findViewById(R.id.common_ll_root);
        frameRoot = (FrameLayout) view.findViewById(R.id.common_fl_root);
        webView = (WebView) view.findViewById(R.id.privace_dialog_wv);
        configureWebView();
        // loadPage may call listener.getPrivacyUrl, so the page is loaded only when a listener is
        // present; without one the WebView stays blank.
        if (listener != null) {
            loadPage();
        }
        if (lightBackground) {
            frameRoot.setBackgroundResource(R.color.common_dialog_background_light);
        } else {
            frameRoot.setBackgroundResource(R.color.common_dialog_background);
        }
        titleView.setText(getString(R.string.common_privace_alert_title));
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the dialog is dismissed first, which fires onDismiss, then
                // agreement is stored, then onAgree runs, so the listener sees onDismiss before
                // onAgree.
                dismissAllowingStateLoss();
                PrivacyFileUtils.markAgreed();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss; the dialog stays open unless something else dismisses
                // it.
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
    }

    private void loadPage() {
        if (webView != null) {
            String filePath = PrivacyFileUtils.getPrivacyFilePath(getActivity());
            String path = "file://" + filePath;
            // prefer the local policy file, otherwise load the listener's URL
            if (FileUtils.exists(filePath)) {
                webView.loadUrl(path);
            } else {
                webView.loadUrl(listener.getPrivacyUrl());
            }
        }
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    public void setLightBackground(boolean lightBackground) {
        this.lightBackground = lightBackground;
    }

    @Override
    public void dismiss() {
        // Both dismiss variants notify onDismiss after the superclass call, so the listener hears
        // about any dismissal made through either of them.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Zoom is disabled, and wide viewport with overview mode fits the page to the dialog
        // width.
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // ProgressChromeClient drives progressBar and the load flags.
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Example: progress 50 sets hasPartialLoad; progress 100 sets loadFinished, hides the
            // bar (INVISIBLE keeps its space) and cancels any timer.
            if (newProgress >= 100) {
                loadFinished = true;
            } else if (newProgress >= 20) {
                hasPartialLoad = true;
            }
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before destroy, and the field is nulled so that
        // later null checks such as the one in loadPage skip it.
        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
