/*
 * Provides a process-wide OkHttp network interceptor that decorates request and response bodies
 * with byte-counting wrappers. A body is wrapped only when its full URL string is a key in the
 * matching listener map. The wrappers post progress to a Handler on the main looper and read the
 * shared updateIntervalMs to throttle reports. Obtain the instance with getInstance, which refuses
 * to build it when OkHttp is not on the classpath. Then call attachTo on a client builder so every
 * network call passes through the interceptor.
 */
package com.ralbetec.babybus.core.network.progress;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>描述：上传下载进度拦截器</p>
 */
public final class ProgressManager {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ProgressManager instance;

    /**
     * A mutable static that both counting bodies read on every chunk, so a change also affects
     * transfers already running.
     */
    public static int updateIntervalMs = 200;
    public static final boolean okHttpAvailable;

    static {
        // Probes for the OkHttp client class by name, so the flag is false rather than the class
        // failing to load when OkHttp is absent.
        boolean available = false;
        try {
            Class.forName("okhttp3.OkHttpClient");
            available = true;
        } catch (ClassNotFoundException e) {
        }
        okHttpAvailable = available;
    }

    /**
     * Keys are whole URL strings including the query, and lookups are exact matches.
     */
    private final Map<String, List<ProgressListener>> requestListeners = new WeakHashMap<>();
    private final Map<String, List<ProgressListener>> responseListeners = new WeakHashMap<>();
    private final Handler handler;
    private final Interceptor interceptor;

    private ProgressManager() {
        // Bound to the main looper, so every onProgress callback runs on the main thread whichever
        // thread performs the I/O.
        this.handler = new Handler(Looper.getMainLooper());
        this.interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The request body is wrapped before proceeding, and the returned response is
                // wrapped after. As a network interceptor, this runs once per network attempt.
                return wrapResponse(chain.proceed(wrapRequest(chain.request())));
            }
        };
    }

    /**
     * The availability check runs only while no instance exists, and it throws
     * IllegalStateException before taking the lock.
     */
    public static ProgressManager getInstance() {
        if (instance == null) {
            if (!okHttpAvailable) {
                throw new IllegalStateException("Must be dependency Okhttp");
            }

            synchronized (ProgressManager.class) {
                if (instance == null) {
                    instance = new ProgressManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient.Builder attachTo(OkHttpClient.Builder builder) {
        // Adds the interceptor at the network level and returns the same builder, so the call can
        // be chained.
        return builder.addNetworkInterceptor(interceptor);
    }

    public Request wrapRequest(Request request) {
        // Requests without a body, such as a plain GET, are returned untouched.
        if (request != null && request.body() != null) {
            String url = request.url().toString();
            if (requestListeners.containsKey(url)) {
                List<ProgressListener> listeners = requestListeners.get(url);
                // Keeps the original method and headers and swaps in the counting body over the
                // original one.
                return request.newBuilder()
                        .method(request.method(), new ProgressRequestBody(handler, request.body(), listeners))
                        .build();
            }
        }
        return request;
    }

    public Response wrapResponse(Response response) {
        // The URL comes from the request that produced this response, so a redirected call is
        // matched on the URL actually fetched.
        if (response != null && response.body() != null) {
            String url = response.request().url().toString();
            if (responseListeners.containsKey(url)) {
                List<ProgressListener> listeners = responseListeners.get(url);
                return response.newBuilder()
                        .body(new ProgressResponseBody(handler, response.body(), listeners))
                        .build();
            }
        }
        return response;
    }
}
