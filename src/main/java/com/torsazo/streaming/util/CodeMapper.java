/*
 * Reduces an Android connection type and mobile subtype to a three-level integer code.
 */
package com.torsazo.streaming.util;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

public class CodeMapper {
	/**
	 * TYPE_WIFI gives 2, TYPE_MOBILE with a listed subtype gives 1, and anything else gives 0.
	 */
	public static int mapCode(int type, int subtype) {

		int ret = 0;
		if(type == ConnectivityManager.TYPE_WIFI){
			ret = 2;
		}else if(type == ConnectivityManager.TYPE_MOBILE){
			// A mobile connection with any subtype not listed, such as NETWORK_TYPE_EDGE or
			// NETWORK_TYPE_GPRS, keeps 0. The subtype is ignored for Wi-Fi and for every other
			// type.
			switch(subtype) {
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_LTE:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					ret = 1;
					break;
				default:
					break;
			}	
		}
		return ret;

	}
}
