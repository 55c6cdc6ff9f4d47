/*
 * Wraps a Baidu LocationClient as one shared instance that polls for address-level fixes. start
 * builds the client and options and asks for an immediate fix; LocationListener writes results
 * into lastLbsContent and lastLatLng and forwards them to the stored callback. resume and
 * setLowPower retune the same option object between a five-second high-accuracy scan and a
 * one-minute battery-saving scan, and both do nothing after stop until start runs again.
 */
package com.torsazo.car.core.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public class BaiduLbsManager{

    public static BaiduLbsManager getInstance(){
        if(instance == null){
            instance = new BaiduLbsManager();
        }

        return instance;
    }
    
    public void setCallback(LocationCallback callback){
        this.callback = callback;
    }
    
    /**
     * Each call makes a new client; bd09ll asks for Baidu lat/lng coordinates, and a 5 * 1000 ms
     * scan span polls every five seconds with addresses included.
     */
    public void start(Context context, LocationCallback callback) {
        this.callback = callback;
        locClient = new LocationClient(context);
        locClient.registerLocationListener(locationListener);
        locOption = new LocationClientOption();
        locOption.setCoorType("bd09ll");
        locOption.setScanSpan(5 * 1000);
        locOption.setIsNeedAddress(true);
        locOption.setLocationMode(LocationMode.Hight_Accuracy);
        locOption.setLocationNotify(true);       
        locClient.setLocOption(locOption);    
        locClient.start();
        
        // The fix is requested only if start left the client running; otherwise just a log line is
        // written.
        if (locClient != null && locClient.isStarted()) {
            locClient.requestLocation();
        } else {
            Log.d(TAG, "locClient is null or not started");
        }
    }
    
    public void stop() {
        if(locClient != null) {
            locClient.unRegisterLocationListener(locationListener);
            locClient.stop();
            locClient = null;
        }
    }
    
    public void resume() {
        if(locClient != null && locOption != null) {
            // Undoes setLowPower: GPS back on and the five-second span, restarting the client if
            // it was stopped.
            locOption.setOpenGps(true);
            locOption.setScanSpan(5 * 1000); 
            locOption.setLocationMode(LocationMode.Hight_Accuracy);
            locClient.setLocOption(locOption);
            if (!locClient.isStarted()) {
                locClient.start();
            }
            locClient.requestLocation();
        }
    }
    
    public void setLowPower() {
        if (locClient != null && locOption != null) {
            // Applies only to a running client; GPS off and a 60 * 1000 ms span cut polling to
            // once a minute.
            if (locClient.isStarted()) {
                Log.d(TAG, "BaiduLbsManager stop location");
                locOption.setOpenGps(false);
                locOption.setScanSpan(60 * 1000); 
                locOption.setLocationMode(LocationMode.Battery_Saving);
                locClient.setLocOption(locOption);
            }
        }
    }
    
    /**
     * Null until the first fix arrives; the field is static, so the value is shared across the
     * class.
     */
    public String getLastLocation() {
        Log.d(TAG, "getLastLocation lastLbsContent="+lastLbsContent);
        return lastLbsContent;
    }
    
    public String getLatLng() {
        return lastLatLng;
    }
    
    private BaiduLbsManager(){
    }
    
    private static BaiduLbsManager instance = null;
    static String lastLbsContent;
    String lastLatLng;
    LocationClientOption locOption = null;
    private LocationClient locClient = null;
    private BDLocationListener locationListener = new LocationListener(this);
    LocationCallback callback;
    
    static final String TAG = "BaiduLbsManager";
}
