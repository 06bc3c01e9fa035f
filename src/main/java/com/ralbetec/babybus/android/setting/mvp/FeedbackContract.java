/*
 * Defines the feedback screen's contract: the presenter takes the feedback text and a contact
 * string, and answers through the view's success or error callback.
 */
package com.ralbetec.babybus.android.setting.mvp;

import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.mvp.BaseView;

public class FeedbackContract {

    public interface FeedbackView extends BaseView {
        void onSuccess(String resultMessage);
        void onError(String message);
    }

    public interface FeedbackPresenter extends BasePresenter<FeedbackView> {
        void submit(String content, String contact);
    }
}
