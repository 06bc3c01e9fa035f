/*
 * Turns an API call's stream into callbacks. An ApiResult with a success code goes to onSuccess,
 * and any other result goes to onFailure. A stream error becomes an ApiError. Subclasses supply
 * onSuccess, onFailure and onFinish, and onFinish runs after both completion and error.
 */
package com.ralbetec.babybus.core.network;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public abstract class ApiObserver<T> extends RxObserver
        implements ErrorHandler {

    @Override
    public void onNext(Object o) {
        // Casts each item to ApiResult, so an item of any other type throws ClassCastException
        // here.
        dispatchResult((ApiResult) o);
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void dispatchResult(ApiResult<T> result) {
        if (result.isSuccess()) {
            onSuccess(result);
        } else {
            onFailure(new ApiError(result.resultCode, result.resultMessage));
        }
    }

    @Override
    public void onError(Throwable e) {
        ApiError error;
        // Timeouts, refused connections and unresolved hosts share code 1000 with a fixed message.
        // Every other error gets code 1001.
        if (e instanceof SocketTimeoutException
                || e instanceof ConnectException
                || e instanceof UnknownHostException) {
            error = new ApiError("1000", "网络不给力，请检查网络设置");
        } else {
            error = new ApiError("1001", extractMessage(e));
        }
        onFailure(error);
        onFinish();
    }

    /**
     * For an HttpException, the message is the error body text; otherwise it is the throwable's
     * own message. The result is null when there is no body or message, or when reading fails.
     */
    private String extractMessage(Throwable throwable) {
        String msg = null;
        try {
            if (throwable instanceof HttpException) {
                ResponseBody body = ((HttpException) throwable).response().errorBody();
                if (body != null) {
                    msg = body.string();
                }
            } else {
                msg = throwable.getMessage();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return msg;
    }

    public abstract void onFinish();

    public abstract void onSuccess(ApiResult<T> result);
}
