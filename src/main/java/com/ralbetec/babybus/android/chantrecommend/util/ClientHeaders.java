/*
 * Collects the app version and device details into a string map and serializes it with JsonUtil as
 * a request header value.
 */
package com.ralbetec.babybus.android.chantrecommend.util;

import android.os.Build;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>描述：请求头 ClientHeaderInfo 的值：应用版本与设备信息（JSON）</p>
 */
public class ClientHeaders {

    public static String getHeaderInfo() {
        // LinkedHashMap keeps insertion order, so the JSON keys come out in the order they are put
        // here.
        Map<String, String> info = new LinkedHashMap<>();
        info.put("AppVersion", AppUtils.getVersionName(AppContext.getContext()));
        info.put("PlatformType", "2");
        info.put("OSVersion", Build.VERSION.RELEASE);
        info.put("Brand", Build.BRAND);
        info.put("Model", Build.MODEL);
        return JsonUtil.toJson(info);
    }
}
