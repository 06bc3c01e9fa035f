/*
 * Configures Retrofit service proxies and hands them out through one shared instance. The
 * configuration methods return this so they can be chained. Each one edits either the
 * OkHttpClient.Builder held by HttpClientManager or the Retrofit.Builder held by RetrofitManager.
 * createService then builds a fresh client and Retrofit from those builders, so apply every
 * setting before creating the services that need it.
 */
package com.ralbetec.babybus.core.network;

import android.text.TextUtils;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.network.interceptor.AppInterceptor;
import com.ralbetec.babybus.core.network.interceptor.HttpLogger;
import com.ralbetec.babybus.core.network.interceptor.NetworkCacheInterceptor;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ApiClient {
    /**
     * Default size for enableDefaultCache: 10 * 1024 * 1024 = 10485760 bytes. Inside setCache, the
     * parameter of the same name hides this field.
     */
    private static long cacheSize = 10 * 1024 * 1024;//10M

    private ApiClient() {

    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates INSTANCE, once and
     * thread-safely on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    private Retrofit getRetrofit() {
        return RetrofitManager.getInstance().buildRetrofit();
    }

    private Retrofit.Builder getRetrofitBuilder() {
        return RetrofitManager.getInstance().getRetrofitBuilder();
    }


    public OkHttpClient.Builder getClientBuilder() {
        return HttpClientManager.getInstance().getClientBuilder();
    }

    /**
     * The base URL stays on the shared Retrofit.Builder, so it applies to every later
     * createService call. Retrofit refuses to build without one.
     */
    public ApiClient baseUrl(String baseUrl) {
        getRetrofitBuilder().baseUrl(baseUrl);
        return this;
    }

    /**
     * 打印日志输出开启
     */
    public ApiClient enableLogging(boolean debug) {
        // With true, adds a body-level logger and an AppInterceptor to the shared builder. Each
        // further call with true adds another pair.
        if (debug) {
            HttpLoggingInterceptor log = new HttpLoggingInterceptor(new HttpLogger());
            log.setLevel(HttpLoggingInterceptor.Level.BODY);
            getClientBuilder().addInterceptor(log);//添加日志拦截器
            getClientBuilder().addInterceptor(new AppInterceptor());
        }
        return this;
    }

    /**
     * 默认路径缓存
     */

    public ApiClient enableDefaultCache() {
        return setCache(AppContext.getContext().getCacheDir() + "/rxHttpCacheData", cacheSize);
    }

    /**
     * 设置缓存
     *
     * @param httpCacheDirectory 设置缓存目录
     * @param cacheSize          缓存大小
     */
    public ApiClient setCache(String httpCacheDirectory, long cacheSize) {
        // A null or empty directory, or a size of zero or less, leaves the builder untouched and
        // raises no error.
        if (!TextUtils.isEmpty(httpCacheDirectory) && cacheSize > 0) {
            NetworkCacheInterceptor mRewriteCacheControlInterceptor = new NetworkCacheInterceptor();
            Cache cache = new Cache(new File(httpCacheDirectory), cacheSize);
            getClientBuilder()
                    .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                    .cache(cache);
        }
        return this;
    }

    /***
     * addInterceptor
     */
    public ApiClient addInterceptor(Interceptor interceptor) {
        // Only clients built after this call, through createService, include the interceptor.
        getClientBuilder().addInterceptor(interceptor);
        return this;
    }


    /**
     * 创建 API.interface
     */
    public <T> T createService(final Class<T> service) {
        //校验 传递的 class 内容是否合法
        checkApiInterface(service);
        // Builds a new Retrofit, with a new client from the current builder, on each call, so the
        // service sees every setting made so far.
        return getRetrofit().create(service);
    }

    /**
     * 校验 传入的Class<T> 类型是否合法
     */
    private static <T> void checkApiInterface(final Class<T> apiInterface) {
        // Null, non-interfaces and interfaces that extend others each throw
        // IllegalArgumentException before Retrofit creates the proxy.
        if (apiInterface == null) {
            throw new IllegalArgumentException("Api class can not be null.");
        }
        if (!apiInterface.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (apiInterface.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }


}
