/*
 * Wraps a Retrofit service that posts the column ID, topic ID, device height and device width as
 * form fields to Index/GetTopicDetail. It hands back the album detail as an RxJava Observable of
 * ApiResult.
 */
package com.ralbetec.babybus.android.videoplay.album;

import io.reactivex.Observable;

import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * description: 专辑详情
 */
public class AlbumDetailApi {
    /**
     * The service proxy is obtained from the ApiClient singleton when this object is constructed.
     */
    private AlbumDetailService service = ApiClient.getInstance().createService(AlbumDetailService.class);

    /**
     * Passes the four ints through unchanged. deviceH goes before deviceW, matching the order of
     * the service method's parameters.
     */
    public Observable<ApiResult<VideoAlbumDetailBean>> getAlbumDetail(int columnId, int topicId, int deviceH, int deviceW) {
        return service.fetchAlbumDetail(columnId, topicId, deviceH, deviceW);
    }

    public interface AlbumDetailService {
        @FormUrlEncoded
        @POST("Index/GetTopicDetail")
        Observable<ApiResult<VideoAlbumDetailBean>> fetchAlbumDetail(@Field("columnID") int columnID, @Field("topicID") int topicID,
                                                            @Field("deviceH") int deviceH, @Field("deviceW") int deviceW);
    }
}
