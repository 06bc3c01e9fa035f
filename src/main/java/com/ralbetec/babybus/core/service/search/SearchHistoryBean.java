/*
 * LitePal record holding one search word, set at construction and read back through getWord.
 */
package com.ralbetec.babybus.core.service.search;

import org.litepal.crud.DataSupport;

/**
 * <p>描述：搜索历史中的一个词</p>
 */
public class SearchHistoryBean extends DataSupport {

    private String word;

    public SearchHistoryBean(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
