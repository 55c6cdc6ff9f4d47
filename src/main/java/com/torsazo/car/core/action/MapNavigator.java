/*
 * Owns the one ActionMessageHandler and posts call and SMS requests to it as messages, so they run
 * later on the thread whose looper the handler was created on. init must run before
 * sendCallMessage or sendSmsMessage, because the handler is created there. The handler is created
 * only once, so later init calls keep the first context. The static helpers find which of three
 * known map packages are present and build a navigation Intent for one of them, which
 * ActionMessageHandler then starts.
 */
package com.torsazo.car.core.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.util.CoordinateConverter;
import com.torsazo.streaming.location.GeoPoint;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class MapNavigator {

    private static MapNavigator instance = null;
    private Handler handler = null;

    private MapNavigator() {
    }

    public static MapNavigator getInstance() {
        if (null == instance) {
            instance = new MapNavigator();
        }
        return instance;
    }

    public void init(Context context) {
        if (null == handler) {
            // The no-argument Handler constructor binds the handler to the calling thread's
            // looper, so init must be called from a thread that has one.
            handler = new ActionMessageHandler(context);
        }
    }

    public void cancelPending() {
        if (null != handler) {
            // Passing null removes every queued message and callback. The handler itself is kept,
            // so later sends still work.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void sendCallMessage(ContactBean contact) {
        // The contact object goes as msg.obj and is cast back to ContactBean by the handler.
        Message message = handler.obtainMessage(ActionMessageHandler.MESSAGE_CALLING_INTENT, contact);
        message.sendToTarget();
    }

    public void sendSmsMessage(String phoneNum, String message) {
        Bundle data = new Bundle();
        data.putString("phone", phoneNum);
        data.putString("content", message);
        handler.obtainMessage(ActionMessageHandler.MESSAGE_SMS_SENDING_INTENT, data).sendToTarget();
    }

    @SuppressLint("SdCardPath")
    private static boolean isAppInstalled(String packageName) {
        boolean installed = false;
        try {
            installed = (new File("/data/data/" + packageName)).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * The order is fixed, and index 0 is the default map when no saved choice applies.
     */
    public static ArrayList<CharSequence> getInstalledMapPackages() {
        ArrayList<CharSequence> packageNames = new ArrayList<CharSequence>();
        if (isAppInstalled("com.baidu.BaiduMap")) {
            packageNames.add("com.baidu.BaiduMap");
        }
        if (isAppInstalled("com.autonavi.minimap")) {
            packageNames.add("com.autonavi.minimap");
        }
        if (isAppInstalled("com.google.android.apps.maps")) {
            packageNames.add("com.google.android.apps.maps");
        }
        return packageNames;
    }

    /**
     * This uses the same checks in the same order as getInstalledMapPackages, so each index names
     * the same app in both lists as long as installs don't change between the calls.
     */
    public static ArrayList<CharSequence> getInstalledMapNames() {
        ArrayList<CharSequence> maps = new ArrayList<CharSequence>();
        if (isAppInstalled("com.baidu.BaiduMap")) {
            maps.add("百度地图");
        }
        if (isAppInstalled("com.autonavi.minimap")) {
            maps.add("高德地图");
        }
        if (isAppInstalled("com.google.android.apps.maps")) {
            maps.add("谷歌地图");
        }
        return maps;
    }

    /**
     * Returns null when the package is none of the three. In the second branch, non-numeric
     * coordinates throw NumberFormatException. The third branch ignores the coordinates.
     */
    public static Intent buildNavigationIntent(String start_lat,
            String start_lon, String end_lat, String end_lon,
            String start_address_name, String end_address_name, CharSequence map_package_name) throws URISyntaxException {
        Intent intent = null;
        if (map_package_name.equals("com.baidu.BaiduMap")) {
            StringBuilder sb = new StringBuilder();
            sb.append("intent://map/direction?origin=latlng:");
            sb.append(start_lat);
            sb.append(",");
            sb.append(start_lon);
            sb.append("|name:起点&destination=latlng:");
            sb.append(end_lat);
            sb.append(",");
            sb.append(end_lon);
            sb.append("|name:终点&mode=driving&src=示例公司|示例应用#Intent;");
            sb.append("scheme=bdapp;package=com.baidu.BaiduMap;end");

            // Parses an intent: URI string into an Intent and may throw URISyntaxException.
            intent = Intent.getIntent(sb.toString());
        } else if (map_package_name.equals("com.autonavi.minimap")) {
        	
        	GeoPoint start = new GeoPoint();
        	start.setLatitude(Double.parseDouble(start_lat));
        	start.setLongitude(Double.parseDouble(start_lon));
        	
        	// Here the coordinates pass through CoordinateConverter before being written into the
        	// URI, while the first branch uses the raw strings.
        	GeoPoint start_gps = CoordinateConverter.convertCoordinate(start);
        	
        	GeoPoint end = new GeoPoint();
        	end.setLatitude(Double.parseDouble(end_lat));
        	end.setLongitude(Double.parseDouble(end_lon));
        	
        	GeoPoint end_gps = CoordinateConverter.convertCoordinate(end);
            
            StringBuilder sb = new StringBuilder();
            sb.append("androidamap://route?sourceApplication=示例应用&slat=");
            sb.append(start_gps.getLatitude());
            sb.append("&slon=");
            sb.append(start_gps.getLongitude());
            sb.append("&sname=起点&dlat=");
            sb.append(end_gps.getLatitude());
            sb.append("&dlon=");
            sb.append(end_gps.getLongitude());
            sb.append("&dname=终点&dev=0&m=2&t=2&showType=1");

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        } else if (map_package_name.equals("com.google.android.apps.maps")) {

            StringBuilder sb = new StringBuilder();
            // This branch routes by address names, not coordinates, and the names are appended
            // URL-encoded.
            sb.append("http://ditu.google.cn/maps?f=d&source=s_d&saddr=");
            sb.append(Uri.encode(start_address_name));
            sb.append("&daddr=");
            sb.append(Uri.encode(end_address_name));
            sb.append("&dirflg=d&hl=zh");
            intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
            intent.addFlags(0);
            // Targets the activity explicitly, so starting it fails with ActivityNotFoundException
            // if that class is absent.
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
        }
        return intent;
    }
}
