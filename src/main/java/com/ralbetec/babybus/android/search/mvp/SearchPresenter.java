/*
 * Requests search words from SearchModel and routes the outcome to the view. On success, the
 * response data goes to showDefaultWord; on failure, the view is told to show its hot-word list.
 * The subscription runs through the subscribe helper inherited from BasePresenterImpl.
 */
package com.ralbetec.babybus.android.search.mvp;

import com.ralbetec.babybus.android.search.bean.SearchBean;
import com.ralbetec.babybus.core.mvp.BasePresenterImpl;
import com.ralbetec.babybus.core.network.ApiError;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResult;

public class SearchPresenter extends BasePresenterImpl<SearchContract.SearchViewContract> implements SearchContract.SearchPresenterContract {
    private SearchModel model;

    public SearchPresenter() {
        model = new SearchModel();
    }

    @Override
    public void loadSearchWords() {
        subscribe(model.getSearchWords(), new ApiObserver<SearchBean>() {

            // No work is needed once the request ends, whatever the outcome.
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(ApiResult<SearchBean> result) {
                // result.data is passed on unchecked, so the view must cope with a null value.
                view.showDefaultWord(result.data);
            }

            @Override
            public void onFailure(ApiError error) {
                view.showHotWordList();
            }
        });

    }
}
