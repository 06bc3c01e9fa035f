/*
 * Callbacks a presenter drives on its view for loading progress and errors.
 */
package com.ralbetec.babybus.core.mvp;

import com.ralbetec.babybus.core.network.ApiError;

/**
 * <p>描述：MVP 的 View</p>
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    /** 加载失败：显示错误页 */
    void hideLoadingOnError();

    void showError(ApiError error);
}
