/*
 * Collects a feedback text and a contact string, encodes emoji in both, and passes them to the
 * FeedbackPresenter made by createFeedbackPresenter, which answers through onSuccess or onError.
 * The progress dialog built in initViews is shown just before submit. onError dismisses it, and
 * onSuccess closes the host activity. A separate link opens a confirm dialog that calls
 * DeviceUtils.openQQ.
 */
package com.ralbetec.babybus.android.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.setting.mvp.FeedbackContract;
import com.ralbetec.babybus.android.setting.mvp.FeedbackPresenterImpl;
import com.ralbetec.babybus.android.setting.util.DeviceUtils;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.util.TextViewUtils;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.toast.ToastHelper;
import com.ralbetec.babybus.core.widget.dialog.CommonDialogListener;
import com.ralbetec.babybus.core.widget.dialog.CommonDialog;

/**
 * Description：意见反馈页面
 */
public class FeedbackFragment extends BaseFragment implements FeedbackContract.FeedbackView {

    @BindView(R2.id.et_content)
    EditText et_content;//反馈内容输入框
    @BindView(R2.id.et_contact)
    EditText et_contact;//联系方式输入框
    @BindView(R2.id.tv_submit)
    TextView tv_submit;//反馈提交按钮
    @BindView(R2.id.tv_join_us)
    TextView tv_join_us;//加群

    private String feedbackContent;
    private String contactInfo;

    private ProgressDialog progressDialog;

    @Override
    protected BasePresenter createPresenter() {
        // Routed through createFeedbackPresenter so a subclass can return another
        // FeedbackPresenter; doSubmit casts presenter to that interface, so the returned object
        // must implement it.
        return createFeedbackPresenter();
    }

    protected FeedbackContract.FeedbackPresenter createFeedbackPresenter() {
        return new FeedbackPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_feedback;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Built only while the activity is alive; otherwise progressDialog stays null, and both
        // show and dismiss are skipped by their null checks.
        if (null != mActivity) {
            if (!mActivity.isFinishing()) {
                progressDialog = new ProgressDialog(mActivity);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("提交中...");
            }
        }
        // The range 0 to 4 spans the full four-character label.
        TextViewUtils.underlineText(tv_join_us, "点击加群", 0, 4);
    }

    @Override
    public void loadData() {

    }

    @OnClick({R2.id.tv_submit})
    void doSubmit() {
        // Trimming comes before emoji encoding, and the empty check below runs on the encoded
        // result.
        feedbackContent = et_content.getEditableText().toString().trim();
        feedbackContent = DeviceUtils.encodeEmoji(feedbackContent);
        contactInfo = et_contact.getEditableText().toString().trim();
        contactInfo = DeviceUtils.encodeEmoji(contactInfo);
        // Input of only spaces is "" after trimming, so it gets this toast and neither the network
        // check nor submit runs.
        if (TextUtils.isEmpty(feedbackContent) || feedbackContent.trim().length() == 0) {
            ToastHelper.showDefaultToast(mActivity, "意见详情不能为空");
        } else {
            // "0" means no network connection
            if (NetworkUtils.getNetworkType().equals("0")) {
                ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net));
            } else {
                // Shown before submit so it covers the request; onError dismisses it so the user
                // can edit and send again.
                if (null != progressDialog) {
                    progressDialog.show();
                }
                ((FeedbackContract.FeedbackPresenter) presenter).submit(feedbackContent, contactInfo);
            }
        }
    }

    @OnClick(R2.id.tv_join_us)
    void turnToJoinUs() {
        if (NetworkUtils.getNetworkType().equals("0")) {
            ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net));
        } else {
            // Reached only with a connection; only the confirm callback does anything, opening QQ
            // through DeviceUtils.
            new CommonDialog(mActivity, "取消", "确定", "加入儿歌大全大本营QQ群：100000001，参加活动获好礼！", new CommonDialogListener() {
                @Override
                public void onConfirm() {
                    DeviceUtils.openQQ(mActivity);
                }

                @Override
                public void onCancel() {
                }
            }, true, true, false, false, 0.8f).show();
        }
    }

    @Override
    public void onSuccess(String message) {
        // A non-empty message from the presenter wins; null or "" falls back to a fixed success
        // text.
        if (null != message && !TextUtils.isEmpty(message)) {
            ToastHelper.showDefaultToast(mActivity, message);
        } else
            ToastHelper.showDefaultToast(mActivity, "反馈成功");
        if (null != mActivity)
            if (!mActivity.isFinishing())
                mActivity.finish();
    }

    @Override
    public void onError(String message) {
        if (null != message && !TextUtils.isEmpty(message)) {
            ToastHelper.showDefaultToast(mActivity, message);
        } else
            ToastHelper.showDefaultToast(mActivity, "反馈失败");
        if (null != progressDialog)
            progressDialog.dismiss();
    }
}
