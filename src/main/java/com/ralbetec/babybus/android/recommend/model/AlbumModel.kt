/*
 * Wraps a Retrofit service for one album endpoint: fetchAlbums forwards its arguments to
 * getColumnDetail and returns the Observable unchanged, so the request runs only when the caller
 * subscribes.
 */
package com.ralbetec.babybus.android.recommend.model

import com.ralbetec.babybus.android.recommend.bean.AlbumBean
import com.ralbetec.babybus.core.network.ApiClient
import com.ralbetec.babybus.core.network.ApiResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

class AlbumModel {
    interface AlbumModelService {
        @GET("Index/GetColumnDetail/{platformType}/{columnID}/{pageIndex}/{pageSize}")
        fun getColumnDetail(
                @Path("columnID") columnId: Int,
                @Path("platformType") platformType: Int,
                @Path("pageIndex") pageIndex: Int,
                @Path("pageSize") pageSize: Int): Observable<ApiResult<List<AlbumBean>>>
    }

    private val service = ApiClient.getInstance().createService<AlbumModelService>(AlbumModelService::class.java)

    /**
     * 读取专辑信息
     * @param columnId 专题ID
     * @param pageIndex 页码
     * @param pageSize 每页数量
     */
    fun fetchAlbums(columnId: Int, platformType: Int, pageIndex: Int, pageSize: Int): Observable<ApiResult<List<AlbumBean>>> {
        return service.getColumnDetail(columnId, platformType, pageIndex, pageSize)
    }
}
