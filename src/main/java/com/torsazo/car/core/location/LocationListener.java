/*
 * Turns each Baidu location fix into two text forms stored on BaiduLbsManager and passes the long
 * form to its callback.
 */
package com.torsazo.car.core.location;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationListener implements BDLocationListener {

    public LocationListener(BaiduLbsManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onReceiveLocation(BDLocation location) {  
        Log.d(BaiduLbsManager.TAG, "onReceiveLocation, BDLocation="+location);
        if (location == null) {  
            return ;  
        }  

        StringBuffer sb = new StringBuffer(256);  
        // Long form: "中国,province,city,district,street,streetNumber,lat,lng"; a missing field
        // appears as the text null.
        sb.append("中国,").append(location.getProvince()).append(",").append(location.getCity());
        sb.append(",").append(location.getDistrict());
        sb.append(",").append(location.getStreet());
        sb.append(",").append(location.getStreetNumber());
        sb.append(",").append(location.getLatitude());
        sb.append(",").append(location.getLongitude());
        BaiduLbsManager.lastLbsContent = sb.toString();
        // Reuses the buffer for the short form, e.g. "39.9,116.4" for latitude 39.9 and longitude
        // 116.4.
        sb.setLength(0);
        sb.append(location.getLatitude()).append(",").append(location.getLongitude());
        manager.lastLatLng = sb.toString();
        
        // Both fields are updated before the callback runs, so the callback can read getLatLng for
        // the same fix.
        if(manager.callback != null){
        	manager.callback.onSuc(BaiduLbsManager.lastLbsContent);
        }
        Log.d(BaiduLbsManager.TAG, "onReceiveLocation suc, lbs addr="+BaiduLbsManager.lastLbsContent);
    }  

    @Override
    public void onReceivePoi(BDLocation poiLocation) {  
        Log.d(BaiduLbsManager.TAG, "onReceivePoi, BDLocation="+poiLocation);
    }
    
    final BaiduLbsManager manager;
}
