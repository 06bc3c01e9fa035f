/*
 * Wraps a Retrofit service for the feedback endpoint. The constructor builds the service once from
 * the shared ApiClient. submitFeedback then POSTs both strings as form fields named content and
 * contact to System/Feedback, and returns the service's Observable unchanged for the caller to
 * subscribe.
 */
package com.ralbetec.babybus.android.setting.mvp;

import io.reactivex.Observable;

import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class FeedbackModel {
    private FeedbackApi api;
    public FeedbackModel() {
        api = ApiClient.getInstance().createService( FeedbackApi.class );
    }

    /**
     * 反馈
     * @param content 反馈内容
     * @param contact 联系方式
     */
    public Observable<ApiResult<String>> submitFeedback(String content, String contact) {
        return api.submitFeedback(content, contact);
    }

    public interface FeedbackApi {

        @POST("System/Feedback" )
        @FormUrlEncoded
        Observable<ApiResult<String>> submitFeedback(@Field("content") String content, @Field("contact") String contact);
    }
}
