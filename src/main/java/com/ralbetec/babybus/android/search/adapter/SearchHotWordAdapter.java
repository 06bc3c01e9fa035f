/*
 * List adapter that shows each hot-word string in its row's text view; the row layout id comes
 * from the caller.
 */
package com.ralbetec.babybus.android.search.adapter;

import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * 热词列表
 */
public class SearchHotWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHotWordAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The layout passed in must contain search_tv_hot_word.
        helper.setText(R.id.search_tv_hot_word, item);
    }
}
