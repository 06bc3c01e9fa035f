/*
 * Holds the search page's default word and hot-word list, which Gson fills from the DefaultWord
 * and HotList keys.
 */
package com.ralbetec.babybus.android.search.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索页的默认词与热词
 */
public class SearchBean {
    @SerializedName("DefaultWord")
    private String defaultWord;
    @SerializedName("HotList")
    private String[] hotList;

    public String getDefaultWord() {
        return defaultWord;
    }

    public String[] getHotList() {
        return hotList;
    }
}
