/*
 * Reads the device and subscriber identifiers from TelephonyManager on each call and caches
 * nothing.
 */
package com.briraria.android.frameworkbase.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 获得设备信息工具类
 */

public class DeviceInfoUtil {

    /**
     * 获得手机IMEI号
     *
     * @return
     */
    public static final String getImei(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the READ_PHONE_STATE permission, without which a SecurityException is thrown. The
        // result can be null where there is no telephony.
        return telephonyMgr.getDeviceId();
    }

    /**
     * 获得手机IMSI号
     *
     * @param context
     * @return
     */
    public static final String getImsi(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyMgr.getSubscriberId();
    }

}
