/*
 * Forwards analytics events and page resume and pause calls to the Umeng MobclickAgent through one
 * shared instance. Each event is also written to AnalyticsLogger.
 */
package com.ralbetec.babybus.core.service.analytics;

import android.content.Context;

import com.ralbetec.babybus.android.analysis.AnalyticsLogger;
import com.ralbetec.babybus.android.analysis.AnalyticsTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：统计（友盟）：事件埋点与页面切换</p>
 */
public class ActivityLifecycleManager implements AnalyticsTracker {

    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
        AnalyticsLogger.writeLog(context, eventId, null, 0);
    }

    @Override
    public void onEventWithLabel(Context context, String eventId, String label, String param) {
        // Delegates with a duration of 0, so it records a plain event with a one-entry attribute
        // map.
        onEventWithValue(context, eventId, label, param, 0);
    }

    @Override
    public void onEventWithValue(Context context, String eventId, String label, String param, int durationTimeMills) {
        // A single-entry map, with label as the key and param as its value.
        Map<String, String> map = new HashMap<>();
        map.put(label, param);
        // A positive duration is sent as a counted value event, and 0 or less falls back to a
        // plain event with the same map; for example, 1500 is recorded as a value and -1 as a
        // plain event.
        if (durationTimeMills > 0) {
            MobclickAgent.onEventValue(context, eventId, map, durationTimeMills);
        } else {
            MobclickAgent.onEvent(context, eventId, map);
        }
        AnalyticsLogger.writeLog(context, eventId, map, durationTimeMills);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
