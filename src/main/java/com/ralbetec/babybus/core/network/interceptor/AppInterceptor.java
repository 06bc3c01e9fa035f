/*
 * Logs the method, URL, response code and elapsed time of each request that passes through the
 * chain.
 */
package com.ralbetec.babybus.core.network.interceptor;

import com.ralbetec.babybus.core.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>描述：记录每个请求的地址、结果码与耗时</p>
 */
public class AppInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        LogUtil.log("Request", request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }
}
