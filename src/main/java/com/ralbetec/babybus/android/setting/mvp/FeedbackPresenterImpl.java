/*
 * Sends feedback through FeedbackModel and passes the outcome to the attached view. submit gives
 * the model's Observable to the inherited subscribe, with an observer that relays the server's
 * resultMessage to view.onSuccess on success and the error's message to view.onError on failure.
 */
package com.ralbetec.babybus.android.setting.mvp;

import com.ralbetec.babybus.core.mvp.BasePresenterImpl;
import com.ralbetec.babybus.core.network.ApiError;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResult;

public class FeedbackPresenterImpl extends BasePresenterImpl<FeedbackContract.FeedbackView> implements FeedbackContract.FeedbackPresenter {

    private FeedbackModel model;

    public FeedbackPresenterImpl() {
        this.model = new FeedbackModel();
    }

    @Override
    public void submit(String content, String contact) {
        subscribe(model.submitFeedback( content, contact), new ApiObserver<ApiResult>() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(ApiResult<ApiResult> data) {
                // view is inherited from BasePresenterImpl and is used here without a null check,
                // so a view should stay attached until the response or error arrives.
                view.onSuccess(data.resultMessage);
            }

            @Override
            public void onFailure(ApiError error) {
                view.onError(error.message);
            }
        });
    }
}
