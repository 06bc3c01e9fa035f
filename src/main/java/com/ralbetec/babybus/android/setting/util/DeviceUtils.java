/*
 * Static device helpers. The brand checks compare Build.BRAND ignoring case. openQQ launches a
 * fixed deep-link URI and reports whether it started. encodeEmoji rewrites characters outside an
 * allowed set into hex tokens built by encodeHex.
 */
package com.ralbetec.babybus.android.setting.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.ralbetec.babybus.core.service.toast.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:设备工具类
 */

public class DeviceUtils {

    /**
     * 是否为三星品牌
     */
    public static boolean isSamsung() {
        return  "samsung".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * 是否为乐视
     */
    public static boolean isLeTV() {
        return  "letv".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * Returns false and shows a toast when startActivity throws, such as when no installed app
     * handles the URI.
     */
    public static boolean openQQ(Context context) {
        final Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" +
                "YOUR_QQ_GROUP_KEY"));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastHelper.showDefaultToast(context, "您的设备上还没有安装QQ哦~");
            return false;
        }
    }

    /**
     * 转译表情，适用于编辑发出的表情转译
     */
    public static String encodeEmoji(String str) {
        // Each match is one code point outside the bracketed class and becomes [emoji:HEX]. An
        // emoji stored as a surrogate pair yields eight hex digits.
        Pattern pattern = Pattern.compile("[^(?-\u9fff\\w\\s`~!@#\\$%\\^&\\*\\(\\)_+-？（）——=\\[\\]{}\\|;。，、《》”：；“！……’:‘\"<,>\\.?/\\\\*')]");
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            matcher.appendReplacement(sb, "[emoji:" + encodeHex(matcher.group(0)) + "]");
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Writes each UTF-16 char as four hex digits, high byte then low byte, each padded to two. For
     * 'A' (0x41) that gives "0041", and null yields an empty string.
     */
    public static String encodeHex(String str) {
        str = (str == null) ? "" : str;
        StringBuffer result = new StringBuffer(1000);
        result.setLength(0);
        for (int i = 0; i < str.length(); i++) {
            String hex = Integer.toHexString(str.charAt(i) >>> 8);
            if (hex.length() == 1) {
                result.append("0");
            }
            result.append(hex);
            hex = Integer.toHexString(str.charAt(i) & 0xff);
            if (hex.length() == 1) {
                result.append("0");
            }
            result.append(hex);
        }
        return new String(result);
    }
}
