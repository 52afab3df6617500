/*
 * Classifies the active connection into the NETWORK_STATE_* codes. No active network, or one that
 * is not available, gives IDLE (-1). A type name of exactly WIFI gives WIFI. Other connections are
 * matched on NetworkInfo's extra info string against fixed lists for CMNET, CMWAP and CTWAP. If
 * the extra info is blank or matches no list, the code falls back to a configured HTTP proxy
 * check.
 */
package com.briraria.android.baseuicomponent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

/**
 * 
 * @ClassName: NetUtils 
 * @Description: TODO(判断网络是否可用) 
 */
public class NetUtils {
	// / 没有网络
	public static final int NETWORK_STATE_IDLE = -1;
	// / 一般WiFi上网
	public static final int NETWORK_STATE_WIFI = 1;
	// / CMNET上网
	public static final int NETWORK_STATE_CMNET = 2;
	// / CMWAP上网
	public static final int NETWORK_STATE_CMWAP = 3;
	// / 电信上网
	public static final int NETWORK_STATE_CTWAP = 4;

	/**
	 * 
	 * @Title: getNetworkStatus 
	 * @Description: TODO(获取当前网络类型) 
	 * @param context
	 * @return state
	 */
	public static int getNetworkStatus(Context context) {
		// Default value: any non-Wi-Fi connection that is not recognised as CMWAP or CTWAP ends up
		// as CMNET.
		int state = NETWORK_STATE_CMNET;
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			state = -1;
		} else {
			String typeName = info.getTypeName();
			// An exact, case-sensitive match on the type name. Any other type goes on to the extra
			// info checks.
			if (typeName.equals("WIFI")) {
				state = 1;
			} else {
				String extraInfo = info.getExtraInfo();
				if (extraInfo == null || extraInfo.trim().length() == 0) {
					// With no extra info, a configured HTTP proxy is the only clue: a proxy means
					// CMWAP, no proxy keeps CMNET. API 13 and later read the http.proxyHost system
					// property, and older releases use Proxy.getHost.
					String proxyHost = Build.VERSION.SDK_INT >= 13 ? System.getProperties().getProperty("http.proxyHost")
							: Proxy.getHost(context);
					if (proxyHost != null) {
						state = NETWORK_STATE_CMWAP;
					}
				} else {
					// All matches are exact and case-sensitive. For example, CMNET in upper case
					// fails every list and falls through to the proxy check.
					if (extraInfo.equals("cmnet") || //
							extraInfo.equals("3gnet") || //
							extraInfo.equals("uninet") || //
							extraInfo.equals("ctnet") || //
							extraInfo.equals("ctnet:CDMA")|| //
							extraInfo.equals("CTC")
						) {
						state = NETWORK_STATE_CMNET;
					} else if (extraInfo.equals("cmwap") || //
							extraInfo.equals("3gwap") || //
							extraInfo.equals("uniwap")) {
						state = NETWORK_STATE_CMWAP;
					} else if ("ctwap:CDMA".equals(extraInfo) //
							|| extraInfo.equals("ctwap") //
							|| extraInfo.equals("#777")
						) {
						state = NETWORK_STATE_CTWAP;
					}else{
						String proxyHost = Build.VERSION.SDK_INT >= 13 ? System.getProperties().getProperty("http.proxyHost")
								: Proxy.getHost(context);
						if (proxyHost != null) {
							state = NETWORK_STATE_CMWAP;
						}
					}
				}
			}
		}
		return state;
	}
	
	/**
	 * 
	 * @Title: isAvalible 
	 * @Description: TODO(判断当前网络是否是可用状态 ) 
	 * @param context
	 * @return boolean 返回是否可用 true为可用 ，false 为不可用
	 */
	public static boolean isAvalible(Context context){
		// Any state other than IDLE counts as available, including the CMNET default.
		return getNetworkStatus(context) != NetUtils.NETWORK_STATE_IDLE ;
	}
}
