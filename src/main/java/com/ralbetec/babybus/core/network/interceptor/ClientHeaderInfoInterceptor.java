/*
 * Adds a fixed set of headers, collected through a Builder, to each outgoing request.
 */
package com.ralbetec.babybus.core.network.interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>描述：给每个请求加上固定的请求头</p>
 */
public class ClientHeaderInfoInterceptor implements Interceptor {

    private final Map<String, String> headers;

    private ClientHeaderInfoInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any value already present under that name, so these values win
            // over headers set by the caller.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {

        /**
         * LinkedHashMap keeps insertion order; adding the same name twice keeps only the last
         * value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public ClientHeaderInfoInterceptor build() {
            // Copied, so headers added to the builder after build do not reach an interceptor
            // already built.
            return new ClientHeaderInfoInterceptor(new LinkedHashMap<>(headers));
        }
    }
}
