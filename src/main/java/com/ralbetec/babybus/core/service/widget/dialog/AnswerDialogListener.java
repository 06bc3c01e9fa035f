package com.ralbetec.babybus.core.service.widget.dialog;

/**
 * <p>描述：家长答题对话框的回调</p>
 */
public interface AnswerDialogListener {

    /** 答对了（对话框已关闭） */
    void onCorrect();

    /** 答错了（换一道题） */
    void onWrong();

    /** 点了取消，或返回键 */
    void onCancel();

    /** 点了关闭 */
    void onClose();
}
