/*
 * Contract for search results: the presenter runs a search for a keyword and type, and the view
 * receives either the result data or an error signal.
 */
package com.ralbetec.babybus.android.search.mvp;

import com.ralbetec.babybus.android.search.bean.SearchResultBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.mvp.BaseView;

public class SearchResultContract {
    public interface SearchResultPresenterContract extends BasePresenter<SearchResultViewContract>{
        void search(String key, int type);
    }

    public interface SearchResultViewContract extends BaseView{
        void showError();
        void showResult(SearchResultBean data);
    }
}
