/*
 * Copies the bundled privacy policy from assets into the app's files directory on first request,
 * and keeps the user's consent as a boolean in the "privacy" shared preferences.
 */
package com.ralbetec.babybus.android.chantrecommend.privacealert;

import android.content.Context;

import com.ralbetec.babybus.core.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>描述：隐私政策文件（随应用发布，第一次用时复制到应用目录）与用户是否已同意</p>
 */
public class PrivacyFileUtils {

    static final String POLICY_FILE = "privacy_policy.html";
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    /** 应用目录里隐私政策文件的路径；复制失败时文件不存在，调用方改用 PrivacyUrlConfig 的地址 */
    public static String getPrivacyFilePath(Context context) {
        File file = new File(context.getFilesDir(), POLICY_FILE);
        // The copy runs only while the file is absent, so a copy already on disk is never
        // refreshed from assets.
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(POLICY_FILE); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                // Deleting the partial file leaves no truncated copy behind, and the next call
                // tries the copy again.
                file.delete();
            }
        }
        return file.getAbsolutePath();
    }

    public static void markAgreed() {
        AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
    }

    public static boolean isAgreed(Context context) {
        // Defaults to false, so a fresh install counts as not agreed.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }
}
