/*
 * Runs a search through SearchResultModel and reports back to the view. Success passes the
 * response data to showResult, and failure calls showError. The subscription goes through the
 * subscribe helper inherited from BasePresenterImpl.
 */
package com.ralbetec.babybus.android.search.mvp;

import com.ralbetec.babybus.android.search.bean.SearchResultBean;
import com.ralbetec.babybus.core.mvp.BasePresenterImpl;
import com.ralbetec.babybus.core.network.ApiError;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResult;

public class SearchResultPresenter extends BasePresenterImpl<SearchResultContract.SearchResultViewContract> implements SearchResultContract.SearchResultPresenterContract {

    private SearchResultModel model;

    public SearchResultPresenter() {
        model = new SearchResultModel();
    }

    @Override
    public void search(String key, int type) {
        subscribe(model.search(key, type), new ApiObserver<SearchResultBean>() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(ApiResult<SearchResultBean> result) {
                // result.data may be null; SearchResultFragment treats that the same as an empty
                // result.
                view.showResult(result.data);
            }

            @Override
            public void onFailure(ApiError error) {
                // The error details are not passed on; the view only learns that the search
                // failed.
                view.showError();
            }
        });

    }
}
