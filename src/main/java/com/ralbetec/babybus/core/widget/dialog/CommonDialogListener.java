/*
 * Callbacks for CommonDialog's confirm and cancel buttons, each called after the dialog is
 * dismissed.
 */
package com.ralbetec.babybus.core.widget.dialog;

/**
 * <p>描述：两个按钮的对话框的回调</p>
 */
public interface CommonDialogListener {

    void onConfirm();

    void onCancel();
}
