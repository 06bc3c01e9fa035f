/*
 * Analytics contract obtained as an ARouter provider: event calls carrying a label, a parameter
 * and a duration, plus per-Activity resume and pause hooks.
 */
package com.ralbetec.babybus.android.analysis;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Tracking contract. Implementations must also satisfy IProvider.
 */
public interface AnalyticsTracker extends IProvider {

    /**
     * 埋点 统计
     */
    void onEvent(Context context, String eventId, String label);

    void onEventWithLabel(Context context, String eventId, String label, String param);

    /**
     * Same as onEventWithLabel with an added duration value.
     */
    void onEventWithValue(Context context, String eventId, String label, String param, int durationTimeMills);

    /**
     * Activity 页面切换统计
     */
    void onResume(Context context);

    void onPause(Context context);

}
