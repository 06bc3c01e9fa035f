/*
 * Reads the app's own version name from the package manager, returning an empty string when the
 * package lookup fails.
 */
package com.ralbetec.babybus.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * <p>描述：应用信息</p>
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
