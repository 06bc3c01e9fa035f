/*
 * Runs the search screen: a text field with a keyboard search action, a clear button and a back
 * button, above a frame that shows either the hot-word fragment or a result fragment. The
 * presenter hands a default word and hot list to showDefaultWord, which keeps them in defaultBean
 * so each later showHotWordFragment call can pass the hot list into the new fragment's arguments.
 * A search, whether typed, sent from the keyboard or picked from a list through searchKeyword,
 * saves the word to history, builds a SearchResultFragment with the word under "search_word" and
 * swaps it in through showFragment. currentFragment is set just before each showFragment call, and
 * the focus listener reads it.
 */
package com.ralbetec.babybus.android.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.search.mvp.SearchContract;
import com.ralbetec.babybus.android.search.mvp.SearchPresenter;
import com.ralbetec.babybus.android.search.bean.SearchBean;
import com.ralbetec.babybus.android.search.bean.SearchHistoryDao;
import com.ralbetec.babybus.core.util.ActivityUtils;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.search.SearchHistoryBean;
import com.ralbetec.babybus.core.service.toast.ToastHelper;

public class SearchActivity extends BaseActivity implements SearchContract.SearchViewContract {

    @BindView(R2.id.search_iv_back)
    ImageView iv_back;
    @BindView(R2.id.search_tv_search)
    TextView tv_search;
    @BindView(R2.id.search_et_search_word)
    EditText et_search_word;
    @BindView(R2.id.search_iv_delete)
    ImageView iv_delete;
    @BindView(R2.id.search_fl_fragment)
    FrameLayout search_fl_fragment;
    /**
     * The fragment most recently built for the frame; the focus listener checks its type with
     * instanceof.
     */
    private Fragment currentFragment;
    /**
     * Set only when the presenter's bean has a non-null default word; until then it is null and
     * hot-word fragments get no hot word array.
     */
    private SearchBean defaultBean;

    /**
     * Delegates to createPresenter so the presenter is created as a SearchPresenterContract, the
     * type loadData casts it back to.
     */
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected SearchContract.SearchPresenterContract createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setupListeners();
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        // The base toolbar setup runs first and the toolbar is then hidden; on this screen, back
        // and search go through the bound image and text views.
        toolbar.setVisibility(View.GONE);
    }

    private void setupListeners() {
        // Makes the keyboard show a search key; the listener below handles only that action id and
        // returns false for any other, leaving it to the system.
        et_search_word.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    flag = true;
                }
                return flag;
            }
        });

        et_search_word.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is visible only while the field holds at least one character,
                // including text set by searchKeyword.
                if (s.length() > 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });

        et_search_word.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only while the hot-word fragment is shown does gaining focus force the soft
                // keyboard open and put the cursor at the end; while results are shown, focus
                // changes do nothing here.
                if (hasFocus && currentFragment instanceof SearchHotWordFragment) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    et_search_word.setSelection(et_search_word.getText().toString().length());
                }
            }
        });
    }

    /**
     * Casts the presenter to the search contract to reach loadSearchWords.
     */
    @Override
    public void loadData() {
        ((SearchContract.SearchPresenterContract) presenter).loadSearchWords();
    }

    @Override
    public void showDefaultWord(SearchBean bean) {
        // A null bean or a bean without a default word leaves the hint and defaultBean as they
        // were; in every case the hot-word fragment is rebuilt with the not-found tip off.
        if (bean != null && bean.getDefaultWord() != null) {
            defaultBean = bean;
            et_search_word.setHint(bean.getDefaultWord());
            et_search_word.setSelection(0);
        }
        showHotWordFragment(false);
    }

    /**
     * **********初始化热词列表******************
     */
    @Override
    public void showHotWordList() {
        showHotWordFragment(false);
    }

    /**
     * Typed text wins over the hint: with an empty field and hint "milk" the search runs for
     * "milk". If getHint() returns null, nothing is searched and only a toast is shown.
     */
    public void performSearch() {
        if (et_search_word.getText() != null && et_search_word.getHint() != null) {
            String word = "";
            if (TextUtils.isEmpty(et_search_word.getText().toString())) {
                word = et_search_word.getHint().toString();
            } else {
                word = et_search_word.getText().toString();
            }
            // Words made only of whitespace are rejected like empty ones.
            if (TextUtils.isEmpty(word) || word.trim().length() == 0) {// 搜索内容为空
                ToastHelper.showDefaultToast(this, "");
            } else {
                // A network type of "0" leads to the no-network toast, and nothing is saved or
                // shown.
                if (NetworkUtils.getNetworkType().equals("0")) {
                    ToastHelper.showDefaultToast(context, context.getString(R.string.common_no_net));
                } else {
                    // The keyboard is hidden, the word is saved to history and the frame is
                    // cleared before the result fragment replaces the current one.
                    hideKeyboard();
                    SearchHistoryDao.save(new SearchHistoryBean(word));
                    search_fl_fragment.removeAllViews();
                    currentFragment = new SearchResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_word", word);
                    currentFragment.setArguments(bundle);
                    showFragment();
                }
            }
        } else {
            ToastHelper.showDefaultToast(this, "");
        }
    }

    /**
     * Same steps as a successful performSearch but with no empty or network check; the fragment's
     * click handlers check the network before calling. The word is then written into the field
     * with the cursor at its end, so the field matches the results shown.
     */
    public void searchKeyword(String word) {
        SearchHistoryDao.save(new SearchHistoryBean(word));
        hideKeyboard();
        search_fl_fragment.removeAllViews();
        currentFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_word", word);
        currentFragment.setArguments(bundle);
        showFragment();
        et_search_word.setText(word);
        et_search_word.setSelection(et_search_word.getText().toString().length());
    }

    /**
     * 搜索词列表
     *
     * @param flag 未搜索到
     */

    public void showHotWordFragment(boolean flag) {
        // flag true makes the new fragment show its not-found tip. The hot word array is passed
        // only when it has at least one entry; otherwise the key is absent and the fragment reads
        // null.
        search_fl_fragment.removeAllViews();
        currentFragment = new SearchHotWordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_not_find", flag);
        if (defaultBean != null && defaultBean.getHotList() != null && defaultBean.getHotList().length > 0) {
            bundle.putStringArray("search_hot_word_array", defaultBean.getHotList());
        }
        currentFragment.setArguments(bundle);
        showFragment();
    }

    /**
     * getCurrentFocus() can return null when no view has focus; any exception is caught, so in
     * that case the keyboard is simply left as it is.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Skipped once the activity is destroyed; commitAllowingStateLoss lets the replace run even
     * after state has been saved, at the cost that the change may not survive a state restore.
     */
    private void showFragment() {
        if (!ActivityUtils.isDestroyed(this)) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.search_fl_fragment, currentFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @OnClick(R2.id.search_iv_back)
    void doBack() {
        finish();
    }

    @OnClick(R2.id.search_tv_search)
    void doSearch() {
        performSearch();
    }

    @OnClick(R2.id.search_iv_delete)
    void doDelete() {
        // Clearing the text always returns the frame to the hot-word list with the tip off,
        // whichever fragment was shown.
        et_search_word.setText("");
        if (currentFragment instanceof SearchResultFragment) {
            showHotWordFragment(false);
        } else {
            showHotWordFragment(false);
        }
    }

}
