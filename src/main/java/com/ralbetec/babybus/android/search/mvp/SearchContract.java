/*
 * Contract between the search screen and its presenter: the presenter loads search words, and the
 * view gets either the default-word data or a request to show the hot-word list.
 */
package com.ralbetec.babybus.android.search.mvp;

import com.ralbetec.babybus.android.search.bean.SearchBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.mvp.BaseView;

public class SearchContract {
    public interface SearchPresenterContract extends BasePresenter<SearchViewContract>{
        void loadSearchWords();
    }

    public interface SearchViewContract extends BaseView{
        void showHotWordList();
        void showDefaultWord(SearchBean data);
    }
}
