/*
 * Reads the current Wi-Fi SSID from WifiManager through the application context. It returns null
 * when the service, the connection info or the SSID is unavailable.
 */
package com.brivario.taopingmaster.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brivario.taopingmaster.MyApplication;

/**
 * 网络工具
 */
public class NetworkUtils {

    /**
     * 当前连接的 Wi-Fi 名称 (without the quotes WifiManager adds), null when not connected.
     */
    public static String getWifiSsid() {
        WifiManager wifiManager = (WifiManager) MyApplication.getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // UNKNOWN_SSID is what WifiManager reports when no network name is known, and it is
        // treated like not connected.
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        String ssid = info.getSSID();
        // The length check keeps a lone quote from producing a negative range; "\"Home\"" becomes
        // Home, while an unquoted name is returned as is.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
