/*
 * Holds the shared Retrofit.Builder, set up with the RxJava2 call adapter and the local Gson
 * converter. Builds Retrofit instances from it, each paired with a client from HttpClientManager's
 * builder.
 */
package com.ralbetec.babybus.core.network;

import com.ralbetec.babybus.core.network.converter.GsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 修改Retrofit的配置
 */
public class RetrofitManager {

    private static RetrofitManager instance;
    private OkHttpClient.Builder clientBuilder;
    private Retrofit.Builder retrofitBuilder;

    public static RetrofitManager getInstance(){
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;

    }

    public RetrofitManager() {
        // Keeps a reference to the shared builder rather than a copy. Interceptors added later
        // through ApiClient therefore still reach clients built in buildRetrofit.
        clientBuilder = HttpClientManager.getInstance().getClientBuilder();
        // 创建Retrofit
        retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.createDefault())
                .client(clientBuilder.build());
    }

    public Retrofit.Builder getRetrofitBuilder(){
        return this.retrofitBuilder;

    }

    /**
     * Replaces the client set at construction with a new build each time, so it carries the
     * builder's current interceptors, cache and timeouts.
     */
    public Retrofit buildRetrofit(){
        return retrofitBuilder
                .client(clientBuilder.build())
                .build();
    }
}
