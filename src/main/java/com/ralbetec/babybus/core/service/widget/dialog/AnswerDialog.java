/*
 * Shows a parent-check dialog that asks for the product of two small numbers and reports the
 * outcome to an AnswerDialogListener. The constructor inflates the layout, fills the title and the
 * optional HTML message, wires the confirm and close buttons and the cancel listener, and then
 * draws the first question. A right answer dismisses the dialog before onCorrect. A wrong one
 * reports onWrong and replaces the question, so the user can never retry the same product.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.R;

import java.util.Random;

/**
 * <p>描述：家长确认：答出一道乘法题才能继续（解锁、设置、用流量播放）</p>
 */
public class AnswerDialog extends Dialog {

    private final Random random = new Random();
    private final AnswerDialogListener listener;
    private final TextView questionView;
    private final EditText answerView;
    /**
     * Expected product for the question on screen; newQuestion sets it and check compares the
     * input against it.
     */
    private int answer;

    /**
     * @param cancelable 返回键可关闭
     * @param title      标题，空时为“请家长确认身份哦”
     * @param message    题目上方的说明（HTML），可为空
     */
    public AnswerDialog(Context context, final AnswerDialogListener listener, boolean cancelable, String title, String message) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.common_dialog_answer);
        setCancelable(cancelable);
        // Touching outside never closes the dialog; only the back key does, and only when
        // cancelable is true.
        setCanceledOnTouchOutside(false);
        TextView titleView = (TextView) findViewById(R.id.common_tv_answer_title);
        titleView.setText(TextUtils.isEmpty(title) ? context.getString(R.string.common_answer_title) : title);
        TextView messageView = (TextView) findViewById(R.id.common_tv_answer_message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // An empty message is hidden and gets empty text instead of being parsed as HTML.
        messageView.setText(TextUtils.isEmpty(message) ? "" : Html.fromHtml(message));
        questionView = (TextView) findViewById(R.id.common_tv_answer_question);
        answerView = (EditText) findViewById(R.id.common_et_answer);
        findViewById(R.id.common_tv_answer_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
        findViewById(R.id.common_tv_answer_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not run the cancel listener, so closing reports onClose only and
                // never onCancel as well.
                dismiss();
                listener.onClose();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs when the dialog is cancelled, such as by the back key when cancelable, and
                // not when it is dismissed.
                listener.onCancel();
            }
        });
        // Must come after questionView and answerView are assigned, since newQuestion writes to
        // both.
        newQuestion();
    }

    private void newQuestion() {
        // nextInt(8) gives 0 to 7, so each factor is 2 to 9 and the answer 4 to 81; for example 3
        // and 7 show "3 × 7 = ?" and expect 21.
        int a = 2 + random.nextInt(8);
        int b = 2 + random.nextInt(8);
        answer = a * b;
        questionView.setText(a + " × " + b + " = ?");
        answerView.setText("");
    }

    private void check() {
        // The answer is compared as text after trimming, so " 21 " passes but "021" or an empty
        // field fails.
        if (String.valueOf(answer).equals(answerView.getText().toString().trim())) {
            dismiss();
            listener.onCorrect();
        } else {
            // onWrong runs while the old question is still shown; then the text and input are
            // replaced.
            listener.onWrong();
            newQuestion();
        }
    }
}
