/*
 * Owns the one OkHttpClient.Builder the network layer shares. RetrofitManager builds clients from
 * it, and ApiClient adds interceptors and a cache to it.
 */
package com.ralbetec.babybus.core.network;

import com.ralbetec.babybus.core.network.progress.ProgressManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientManager {
    private static HttpClientManager instance;
    private OkHttpClient.Builder clientBuilder;
    /**
     * Sets read and write timeouts of 10 seconds. Then lets ProgressManager attach to the builder
     * and keeps the builder it returns.
     */
    public HttpClientManager(){
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        // 连接超时时间设置为5秒
        clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
        //***为你的进度监听增加这一行代码
        clientBuilder = ProgressManager.getInstance().attachTo(clientBuilder);
    }
    public static HttpClientManager getInstance(){
        if (instance==null) {
            synchronized (HttpClientManager.class) {
                if (instance==null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;

    }

    public OkHttpClient.Builder getClientBuilder() {
        return clientBuilder;
    }


}
