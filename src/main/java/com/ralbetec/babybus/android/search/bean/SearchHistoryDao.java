/*
 * Keeps search history in a LitePal table with one row per word, and reads it back in descending
 * id order.
 */
package com.ralbetec.babybus.android.search.bean;

import com.ralbetec.babybus.core.service.search.SearchHistoryBean;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 搜索历史：最新的在前，同一个词只留最新的一次
 */
public class SearchHistoryDao {

    public static void save(SearchHistoryBean bean) {
        // Rows with the same word are deleted before saving, so each word is kept only once, as
        // its latest save.
        DataSupport.deleteAll(SearchHistoryBean.class, "word = ?", bean.getWord());
        bean.save();
    }

    public static List<SearchHistoryBean> getAll() {
        return DataSupport.order("id desc").find(SearchHistoryBean.class);
    }

    public static void deleteAll() {
        DataSupport.deleteAll(SearchHistoryBean.class);
    }
}
