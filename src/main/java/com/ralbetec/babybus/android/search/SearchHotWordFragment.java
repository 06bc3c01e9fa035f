/*
 * Shows the hot-word screen: a row-wrapped set of past searches limited to two rows, a two-column
 * grid of hot words from the "search_hot_word_array" argument, and a not-found tip chosen by the
 * "show_not_find" argument. initViews runs initData, then setupNotFoundTip, then showKeyWords; the
 * later two read historyWords and hotWords that initData fills, so that order is needed. Tapping a
 * history chip or a hot word checks the network and calls SearchActivity.searchKeyword, so the
 * host activity must be a SearchActivity. History entries that do not fit within two rows are
 * deleted from storage while the chips are laid out.
 */
package com.ralbetec.babybus.android.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.search.adapter.SearchHotWordAdapter;
import com.ralbetec.babybus.android.search.bean.SearchHistoryDao;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.util.ScreenUtils;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.search.SearchHistoryBean;
import com.ralbetec.babybus.core.service.toast.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 热词列表界面
 */

public class SearchHotWordFragment extends BaseFragment {
    //我的搜索历史
    @BindView(R2.id.search_ll_history_word_parent)
    LinearLayout ll_history_word_parent;
    @BindView(R2.id.search_ll_history_word)
    LinearLayout ll_history_word;
    @BindView(R2.id.search_tv_history_clear)
    TextView tv_history_clear;

    //未找到提示
    @BindView(R2.id.search_ll_not_find_tip)
    LinearLayout ll_not_find_tip;

    //热词的父类
    @BindView(R2.id.search_ll_key_word_parent)
    LinearLayout ll_key_word_parent;
    @BindView(R2.id.search_rv_key_word)
    RecyclerView rv_key_word;
    //历史列表
    private List<SearchHistoryBean> historyList = new ArrayList<SearchHistoryBean>();
    //热词列表
    private List<String> hotWordList = new ArrayList<String>();
    //历史热词数组
    private String[] historyWords;
    //列表热词数组
    private String[] hotWords;
    private SearchHotWordAdapter hotWordAdapter;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; the screen's data comes only from the fragment arguments and
        // SearchHistoryDao, and loadData does nothing.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_hotword;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        initData();
        setupNotFoundTip();
        showKeyWords();
    }

    @Override
    public void loadData() {

    }

    /**
     * historyWords stays null when history is empty, and historyWords[i] comes from
     * historyList.get(i); addHistoryViews relies on that matching index when it deletes entries.
     * hotWords is null when the argument was not passed.
     */
    private void initData() {
        //历史搜索词
        historyList = SearchHistoryDao.getAll();
        if (historyList != null && historyList.size() > 0) {
            historyWords = new String[historyList.size()];
            for (int i = 0; i < historyWords.length; i++) {
                historyWords[i] = historyList.get(i).getWord();
            }
        }
        //热词列表
        hotWords = getArguments().getStringArray("search_hot_word_array");
    }

    /**
     * 显示未找到提示或历史搜索词
     */
    private void setupNotFoundTip() {
        boolean flag = getArguments().getBoolean("show_not_find");
        // The tip replaces the history section when the caller asked for it or there are no hot
        // words; with flag false and hotWords null, the tip shows and history stays hidden.
        if (flag || hotWords == null || hotWords.length <= 0) {
            ll_not_find_tip.setVisibility(View.VISIBLE);
            ll_history_word_parent.setVisibility(View.GONE);
        } else {
            ll_not_find_tip.setVisibility(View.GONE);
            showHistoryWords();
        }
    }

    /**
     * 历史搜索词
     */
    private void showHistoryWords() {
        if (historyWords != null && historyWords.length > 0) {
            ll_history_word.removeAllViews();
            addHistoryViews(ll_history_word, historyWords);
            ll_history_word_parent.setVisibility(View.VISIBLE);
        } else {
            ll_history_word_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 关键字列表
     */
    private void showKeyWords() {
        if (hotWords != null && hotWords.length > 0) {
            setupKeyWordList();
            ll_key_word_parent.setVisibility(View.VISIBLE);
        } else {
            ll_key_word_parent.setVisibility(View.GONE);
        }
    }

    private void setupKeyWordList() {
        // Arrays.asList gives a fixed-size list backed by hotWords; the click listener reads it by
        // adapter position.
        hotWordList = Arrays.asList(hotWords);
        hotWordAdapter = new SearchHotWordAdapter(R.layout.search_item_hot_word, hotWordList);
        rv_key_word.setLayoutManager(new GridLayoutManager(mActivity, 2));
        rv_key_word.setAdapter(hotWordAdapter);
        hotWordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (NetworkUtils.getNetworkType().equals("0")) {
                    ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net));
                } else {
                    ((SearchActivity) mActivity).searchKeyword(hotWordList.get(position));
                }
            }
        });
    }


    /**
     * 为历史记录添加view，最多两行，超出的历史记录被删除
     *
     * @param ll
     * @param wordArray
     */
    private void addHistoryViews(LinearLayout ll, String[] wordArray) {
        // Greedy line wrapping: all_r sums the estimated widths of chips in the current row and a
        // new row starts when the next chip would push it past real_width. The budget uses the
        // shorter screen side, so it is the same in portrait and landscape, minus 40dp on screens
        // up to 480px and 55dp otherwise; for a 1080px side and a dp2px(55) of 165, real_width is
        // 915.
        float all_r = 0;
        LinearLayout.LayoutParams item_ll_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout item_ll = null;

        int min_width;
        if (ScreenUtils.getScreenWidth(mActivity) < ScreenUtils.getScreenHeight(mActivity)) {
            min_width = ScreenUtils.getScreenWidth(mActivity);
        } else {
            min_width = ScreenUtils.getScreenHeight(mActivity);
        }

        int real_width;
        if (min_width <= 480) {
            real_width = min_width - DensityUtil.dp2px(mActivity, 40);
        } else {
            real_width = min_width - DensityUtil.dp2px(mActivity, 55);
        }

        int count = 0;
        for (int i = 0; i < wordArray.length; i++) {
            // count is the number of rows created so far; once a word needs a third row, count
            // reaches 3, that row is never added and this word and every later one are deleted
            // from history.
            if (count <= 2) {
                String word = wordArray[i];
                TextView itemTv = createHistoryView(word);
                if (itemTv != null) {
                    //宽屏时放大文字
                    if (real_width >= 1200) {
                        itemTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }

                    float item = 0;
                    // Estimated chip width is the measured text plus 2×12dp, or 2×18dp when
                    // getWordLength is at most 2, plus 2×5dp; "ab" gives getWordLength 1, so it
                    // takes the 18dp allowance.
                    int length = getWordLength(word);
                    if (length > 2) {
                        item = itemTv.getPaint().measureText(word) + DensityUtil.dp2px(mActivity, 12) * 2 + DensityUtil.dp2px(mActivity, 5) * 2;
                    } else {
                        item = itemTv.getPaint().measureText(word) + DensityUtil.dp2px(mActivity, 18) * 2 + DensityUtil.dp2px(mActivity, 5) * 2;
                    }


                    all_r += item;
                    // The first chip and any chip that overflows start a new row, and all_r
                    // restarts at that chip's width; a chip wider than real_width still gets a row
                    // of its own.
                    if (item_ll == null || all_r > real_width) {
                        all_r = item;
                        item_ll = createRow(item_ll_params);
                        count++;
                        if (count <= 2) {
                            ll.addView(item_ll);
                        }
                    }
                    if (count <= 2) {
                        item_ll.addView(itemTv);
                    } else {
                        // This word landed on the third row, so its history entry is deleted
                        // instead of shown.
                        historyList.get(i).delete();
                    }
                }
            } else {
                // After two rows are full, later words are deleted without being measured. A word
                // whose chip could not be created is neither shown nor deleted and does not change
                // count.
                historyList.get(i).delete();
            }

        }

    }

    /**
     * Returns null when the activity is null or finishing, or when inflation throws. The label
     * keeps the first 7 characters plus "...", so "strawberry" shows "strawbe...", while a click
     * still searches the full word.
     */
    private TextView createHistoryView(final String word) {
        TextView item = null;
        LinearLayout.LayoutParams item_params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item_params2.leftMargin = DensityUtil.dp2px(mActivity, 0);
        item_params2.rightMargin = DensityUtil.dp2px(mActivity, 12);
        item_params2.topMargin = DensityUtil.dp2px(mActivity, 6);
        item_params2.bottomMargin = DensityUtil.dp2px(mActivity, 6);
        try {
            if (mActivity != null && !mActivity.isFinishing()) {
                item = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.search_item_history_word, null);
            } else {
                return null;
            }
        } catch (Exception e) {
        }

        if (item != null) {
            String item_text = word;
            if (item_text.length() > 7) {
                item_text = item_text.substring(0, 7) + "...";
            }
            item.setText(item_text);
            item.setLayoutParams(item_params2);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(DensityUtil.dp2px(mActivity, 18), DensityUtil.dp2px(mActivity, 8), DensityUtil.dp2px(mActivity, 18), DensityUtil.dp2px(mActivity, 8));
            // With focus in touch mode off, the first tap fires the click instead of only taking
            // focus.
            item.setFocusableInTouchMode(false);
            item.setGravity(Gravity.CENTER);
            final String keyWord = word;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.getNetworkType().equals("0")) {
                        ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net));
                    } else {
                        ((SearchActivity) mActivity).searchKeyword(keyWord);
                    }
                }
            });
        }
        return item;
    }

    //获取这个文本的个数
    public int getWordLength(String value) {
        // Code points 0 to 255 count 1 and others count 2, and the sum is halved with integer
        // division: "abc" gives 3/2 = 1, two CJK characters give 4/2 = 2.
        int valueLength = 0;
        // 获取字段值的长度，单字节字符长度为1，其他字符长度为2
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            int temp = Character.codePointAt(value, i);
            // 判断是否为单字节字符
            if (temp >= 0 && temp <= 255) {
                valueLength++;
            } else {
                valueLength += 2;
            }
        }
        return valueLength / 2;
    }

    /**
     * @param item_params 设置行
     */
    private LinearLayout createRow(ViewGroup.LayoutParams item_params) {
        LinearLayout item_ll;
        // Rows use the application context and all share the MATCH_PARENT by WRAP_CONTENT params
        // passed in.
        item_ll = new LinearLayout(getActivity().getApplicationContext());
        item_ll.setLayoutParams(item_params);
        item_ll.setGravity(Gravity.CENTER_VERTICAL);
        return item_ll;
    }

    @OnClick(R2.id.search_tv_history_clear)
    void doClear() {
        // Deletes every stored history entry and hides the section; the old chips stay in the
        // hidden layout, and the next fragment built reads the now empty history.
        SearchHistoryDao.deleteAll();
        ll_history_word_parent.setVisibility(View.GONE);
    }
}
