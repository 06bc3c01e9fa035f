/*
 * Fetches the search-word info with a GET request through a Retrofit service created by ApiClient.
 * It returns the RxJava Observable without subscribing, leaving that to the presenter.
 */
package com.ralbetec.babybus.android.search.mvp;

import io.reactivex.Observable;

import com.ralbetec.babybus.android.search.bean.SearchBean;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResult;

import retrofit2.http.GET;

public class SearchModel {


    private SearchApi api;

    public SearchModel(){
        api = ApiClient.getInstance().createService(SearchApi.class);
    }
    public Observable<ApiResult<SearchBean>> getSearchWords(){
        return api.getSearchWords();
    }

    public interface SearchApi{
        /**
         * The request takes no parameters; the trailing 2 is fixed in the path.
         */
        @GET("Index/GetSearchWordInfo/2")
        Observable<ApiResult<SearchBean>> getSearchWords();
    }
}
