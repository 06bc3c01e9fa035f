/*
 * Classifies the current connection as a digit string. It asks ConnectivityManager for the active
 * network through the shared application context and, for mobile links, maps the radio subtype to
 * a generation.
 */
package com.ralbetec.babybus.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralbetec.babybus.core.AppContext;

/**
 * <p>描述：网络类型</p>
 */
public class NetworkUtils {

    /**
     * @return "0" 无网络，"1" WiFi，"2" 2G，"3" 3G，"4" 4G 及其他移动网络
     */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // give "0".
        if (info == null || !info.isConnected()) {
            return "0";
        }
        // Every type other than mobile, Ethernet included, gives the same code as WiFi.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "1";
        }
        // Any subtype not listed here, such as LTE or an unknown value, falls to the default and
        // gives "4".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3";
            default:
                return "4";
        }
    }
}
