/*
 * Logs a play error with its policy id, then reports it to Umeng analytics.
 */
package com.ralbetec.babybus.android.videoplay.util;

import android.content.Context;

import com.ralbetec.babybus.core.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * description: 上报播放错误 (取地址或播放失败), 附带所用策略
 */
public class PlayErrorReporter {

    public static void report(Context context, Throwable error, int policyId) {
        LogUtil.e("PlayErrorReporter", "policy " + policyId + ": " + error);
        // Wrapping the error keeps the original throwable and its stack trace as the cause, while
        // the new message carries the policy id.
        MobclickAgent.reportError(context, new Exception("play error on policy " + policyId, error));
    }
}
