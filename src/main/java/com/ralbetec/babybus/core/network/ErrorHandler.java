/*
 * Callback contract that receives a failed API call as an ApiError.
 */
package com.ralbetec.babybus.core.network;

/**
 * 错误处理接口
 */
public interface ErrorHandler {
    void onFailure(ApiError error);
}
