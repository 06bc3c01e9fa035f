/*
 * Posts a search as a form-encoded request to Index/Search through a Retrofit service created by
 * ApiClient. The keyword goes in the "name" field and the type in "platformType", and the RxJava
 * Observable is returned unsubscribed.
 */
package com.ralbetec.babybus.android.search.mvp;

import io.reactivex.Observable;

import com.ralbetec.babybus.android.search.bean.SearchResultBean;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class SearchResultModel {
    private SearchResultApi api;
    public SearchResultModel() {
        api = ApiClient.getInstance().createService(SearchResultApi.class);
    }

    /**
     * The caller's key and type become the name and platformType form fields.
     */
    public Observable<ApiResult<SearchResultBean>> search(String key, int type) {
        return api.search(key,type);
    }

    public interface SearchResultApi {
        @FormUrlEncoded
        @POST("Index/Search")
        Observable<ApiResult<SearchResultBean>> search(@Field("name")String name, @Field("platformType")int platformType);
    }
}
