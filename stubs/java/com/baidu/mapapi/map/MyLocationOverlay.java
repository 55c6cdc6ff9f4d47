// Stand-in for the Baidu map SDK's MyLocationOverlay: keeps its data and marker, draws nothing.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
    LocationData data;
    Drawable marker;

    public MyLocationOverlay(MapView mapView) {
    }

    public void enableCompass() {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }
}
