/*
 * Reads two device identifiers, the wlan0 MAC address and the IMEI. Each is reported as an empty
 * string, instead of failing, when it cannot be read.
 */
package com.briraria.buy.v2.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class AndroidDeviceUtils {

    /**
     * wlan0 的 MAC 地址，形如 "aa:bb:cc:dd:ee:ff"；取不到时为空串
     */
    public static String getMacAddress() {
        try {
            // Collections.list turns the Enumeration into a list. Any exception from the lookup is
            // caught below and yields the empty string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // The mask gives the unsigned byte value, printed as two lowercase hex digits;
                    // for example, byte -1 gives ff and 10 gives 0a.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * 设备 IMEI；没有电话功能或没有权限时为空串
     */
    public static String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
