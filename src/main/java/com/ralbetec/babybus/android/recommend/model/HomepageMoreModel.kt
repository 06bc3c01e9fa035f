/*
 * Fetches the media list of one topic: fetchHomepageMore passes its arguments straight to
 * getMediaList and returns the unsubscribed Observable of a single HomepageMoreServiceBean.
 */
package com.ralbetec.babybus.android.recommend.model

import com.ralbetec.babybus.android.recommend.bean.HomepageMoreServiceBean
import com.ralbetec.babybus.core.network.ApiClient
import com.ralbetec.babybus.core.network.ApiResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

class HomepageMoreModel {
    interface HomepageService {
        @GET("Index/GetMediaList/{platformType}/{topicID}")
        fun getMediaList(
                @Path("platformType") pid: Int,
                @Path("topicID") topicID: Int
        ): Observable<ApiResult<HomepageMoreServiceBean>>
    }

    private val service = ApiClient.getInstance().createService<HomepageService>(HomepageService::class.java)

    /**
     * 加载主题下的媒体列表
     * @param topicId 主题ID
     */
    fun fetchHomepageMore(platformType: Int, topicId: Int): Observable<ApiResult<HomepageMoreServiceBean>> {
        return service.getMediaList(platformType, topicId)
    }
}
