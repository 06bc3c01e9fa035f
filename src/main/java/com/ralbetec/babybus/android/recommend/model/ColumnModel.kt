/*
 * Exposes the column list endpoint through a Retrofit service built from ApiClient; fetchColumns
 * only forwards the platform type.
 */
package com.ralbetec.babybus.android.recommend.model

import com.ralbetec.babybus.android.recommend.bean.ColumnBean
import com.ralbetec.babybus.core.network.ApiClient
import com.ralbetec.babybus.core.network.ApiResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

class ColumnModel {
    interface ColumnModelService {
        /**
         * The leading slash makes Retrofit resolve this path from the host root, dropping any path
         * segments of the base URL.
         */
        @GET("/Index/GetColumnList/{platformType}")
        fun getColumnList(@Path("platformType") platformType: Int): Observable<ApiResult<List<ColumnBean>>>
    }

    private val service = ApiClient.getInstance().createService<ColumnModelService>(ColumnModelService::class.java)

    /**
     * 读取专题列表
     */
    fun fetchColumns(platformType: Int): Observable<ApiResult<List<ColumnBean>>> {
        return service.getColumnList(platformType)
    }
}
