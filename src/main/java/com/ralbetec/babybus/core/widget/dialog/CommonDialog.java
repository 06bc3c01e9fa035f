/*
 * Shows a prompt dialog with a message and cancel and confirm buttons, then sizes its window to a
 * fraction of the screen width. Each button dismisses the dialog before calling the listener,
 * which may be null. In single-button mode the cancel button is hidden, so confirm is the only
 * button. Closing by the back key or by touching outside calls neither listener method, because no
 * cancel listener is set.
 */
package com.ralbetec.babybus.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.R;

/**
 * <p>描述：一段提示与取消、确定两个按钮的对话框</p>
 */
public class CommonDialog extends Dialog {

    /**
     * @param cancelable             返回键可关闭
     * @param canceledOnTouchOutside 点对话框外可关闭
     * @param singleButton           只显示确定按钮
     * @param htmlMessage            提示是 HTML
     * @param widthRatio             宽度占屏幕宽度的比例
     */
    public CommonDialog(Context context, String cancel, String ok, String message, final CommonDialogListener listener,
                        boolean cancelable, boolean canceledOnTouchOutside, boolean singleButton, boolean htmlMessage, final float widthRatio) {
        super(context);
        setContentView(R.layout.common_dialog_common);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        TextView messageView = (TextView) findViewById(R.id.common_tv_dialog_message);
        // With htmlMessage the string is parsed as HTML; otherwise it is shown as plain text.
        messageView.setText(htmlMessage ? Html.fromHtml(message) : message);
        TextView cancelView = (TextView) findViewById(R.id.common_tv_dialog_cancel);
        TextView okView = (TextView) findViewById(R.id.common_tv_dialog_ok);
        cancelView.setText(cancel);
        okView.setText(ok);
        cancelView.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener can open another
                // dialog without this one still showing.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the screen width times widthRatio, truncated; 1080 px at 0.8 gives 864. Height
        // is left as the window already has it.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
        getWindow().setAttributes(params);
    }
}
