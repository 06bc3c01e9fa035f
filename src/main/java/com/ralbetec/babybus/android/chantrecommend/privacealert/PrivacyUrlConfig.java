/*
 * Builds the Android asset URL of the bundled policy, reusing the file name that PrivacyFileUtils
 * copies.
 */
package com.ralbetec.babybus.android.chantrecommend.privacealert;

/**
 * <p>描述：隐私政策的地址（随应用发布的文件）</p>
 */
public class PrivacyUrlConfig {

    public static String getUrl() {
        return "file:///android_asset/" + PrivacyFileUtils.POLICY_FILE;
    }
}
