/*
 * Derives a device identifier string from the Wi-Fi MAC address and the telephony device ID,
 * falling back to a random UUID.
 */
package com.torsazo.streaming.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DeviceIdUtil {

  /**
   * The two values are concatenated, with a null one appearing as the text null. The result is
   * SHA-1 hashed to 40 lowercase hex characters and cut to the first 32. Any exception, such as a
   * missing service or permission, returns a random 36-character UUID instead, and that fallback
   * differs on every call.
   */
  public static String generateDeviceId(Context context) {
    String res = null;
    try {
      WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

      String wifiAd = wifi.getConnectionInfo().getMacAddress();
      String imei = telephonyManager.getDeviceId();
      String mergedId = wifiAd + imei;
      String hashId = HashUtil.sha1(mergedId);
      res = hashId.substring(0, 32);
    } catch (Exception e) {
      Log.d("DeviceIdUtil", "generateDeviceId exception", e);
      res = StringUtils.randomUuid();
    }

    return res;
  }
}
