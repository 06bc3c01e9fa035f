/*
 * Sends every line from the HTTP logging interceptor to LogUtil under the tag Response, with a
 * fixed prefix.
 */
package com.ralbetec.babybus.core.network.interceptor;

import com.ralbetec.babybus.core.util.LogUtil;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        LogUtil.log("Response", "=======: " + message);
    }
}
