/*
 * Fetches the play policy by posting platformType to /System/GetPlayPolicy/ and returns it as a
 * VideoDownloadPolicyBean inside ApiResult.
 */
package com.ralbetec.babybus.android.videoplay.album;

import io.reactivex.Observable;

import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResult;
import com.ralbetec.babybus.core.service.video.VideoDownloadPolicyBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * description: 播放策略
 */
public class PlayPolicyApi {
    private PlayPolicyService service = ApiClient.getInstance().createService(PlayPolicyService.class);

    public Observable<ApiResult<VideoDownloadPolicyBean>> getPlayPolicy() {
        // The platform type is fixed at 2 on every call; callers cannot choose it.
        return service.fetchPlayPolicy(2);
    }

    public interface PlayPolicyService {
        /**
         * The leading slash makes Retrofit resolve this path from the host root, ignoring any path
         * part of the base URL.
         */
        @FormUrlEncoded
        @POST("/System/GetPlayPolicy/")
        Observable<ApiResult<VideoDownloadPolicyBean>> fetchPlayPolicy(@Field("platformType") int platformType);
    }
}
