/*
 * Requests the raw recommend page for a platform type and returns it as a server-side bean; the
 * recommend presenter reshapes it into list items.
 */
package com.ralbetec.babybus.android.recommend.model

import com.ralbetec.babybus.android.recommend.bean.RecommendServerBean
import com.ralbetec.babybus.core.network.ApiClient
import com.ralbetec.babybus.core.network.ApiResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

class RecommendModel {
    interface RecommendModelService {
        @GET("Index/GetRecommendPage/{platformType}")
        fun getRecommendPage(@Path("platformType") platformType: Int): Observable<ApiResult<RecommendServerBean>>
    }

    private val service = ApiClient.getInstance().createService<RecommendModelService>(RecommendModelService::class.java)

    /**
     * 读取推荐数据
     */
    fun fetchRecommend(pid: Int): Observable<ApiResult<RecommendServerBean>> {
        // The pid argument is sent as the platformType path segment.
        return service.getRecommendPage(pid)
    }
}
