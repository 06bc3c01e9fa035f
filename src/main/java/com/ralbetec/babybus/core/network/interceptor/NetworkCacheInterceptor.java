/*
 * Rewrites responses that carry no Cache-Control header, so the HTTP cache stores them but
 * revalidates them before each reuse.
 */
package com.ralbetec.babybus.core.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * <p>描述：服务器未给出缓存策略时，让响应存入缓存，每次使用前都向服务器确认</p>
 */
public class NetworkCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.header("Cache-Control") != null) {
            return response;
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=0")
                .build();
    }
}
