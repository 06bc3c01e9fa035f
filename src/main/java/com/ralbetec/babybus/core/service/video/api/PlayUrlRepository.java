/*
 * Requests a video's play URL from the server with a Retrofit form POST and reduces the wrapped
 * reply to one string. The shared instance creates a PlayUrlSource that holds an app key.
 * getPlayUrl builds the Retrofit service from ApiClient, adds the key to the request fields, and
 * maps the ApiResult, so an unsuccessful or empty reply reaches subscribers as an error instead of
 * a value.
 */
package com.ralbetec.babybus.core.service.video.api;

import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResult;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <p>描述：按视频的播放策略向服务器取播放地址</p>
 */
public class PlayUrlRepository {

    private static final PlayUrlRepository INSTANCE = new PlayUrlRepository();

    public static PlayUrlRepository getInstance() {
        return INSTANCE;
    }

    public PlayUrlSource create(int policyId, String appKey, String appSecret) {
        // Each call returns a new source bound to the given app key.
        return new PlayUrlSource(appKey);
    }

    /**
     * Each parameter is sent as a form field under the name in its Field annotation.
     */
    public interface PlayUrlService {
        @FormUrlEncoded
        @POST("/Video/GetPlayUrl/")
        Observable<ApiResult<String>> fetchPlayUrl(@Field("videoID") int videoId, @Field("definition") String definition,
                                                   @Field("token") String videoToken, @Field("policyID") int policyId,
                                                   @Field("appKey") String appKey);
    }

    /** 一个播放策略的取地址服务 */
    public static class PlayUrlSource {

        private final String appKey;

        PlayUrlSource(String appKey) {
            this.appKey = appKey;
        }

        /** 服务器给出地址时发出它，否则以错误结束 */
        public Observable<String> getPlayUrl(int videoId, String definition, String videoToken, int policyId) {
            // The service is created on every call, and Retrofit sends nothing until the returned
            // Observable is subscribed.
            return ApiClient.getInstance().createService(PlayUrlService.class)
                    .fetchPlayUrl(videoId, definition, videoToken, policyId, appKey)
                    .map(new Function<ApiResult<String>, String>() {
                        @Override
                        public String apply(ApiResult<String> result) throws Exception {
                            // Either a failed result flag or a null data field ends the stream
                            // with an IOException carrying the server's message, which the
                            // launcher's error consumer logs.
                            if (!result.isSuccess() || result.data == null) {
                                throw new IOException(result.resultMessage);
                            }
                            return result.data;
                        }
                    });
        }
    }
}
